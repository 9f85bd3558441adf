/*
 * Serializable video record whose identity is its id alone, so copies with different counts or
 * URLs still match in lists, sets and maps.
 */
package com.velbeno.channelx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A video of a channel; two VideoInfo are the same video when their ids are equal.
 */
public class VideoInfo implements Serializable {
    String id;
    String coverUrl;
    String mainUrl;
    /**
     * Several CDN nodes rather than one URL, each an address of the first-frame image.
     */
    List<CdnNode> firstFrameUrl;
    long likeCount;
    /**
     * Public, and kept apart from likeCount; no code in this class ties the two together.
     */
    public long likeCountInKS;
    public boolean currentLikeStatus;
    long commentCount;
    long shareCount;
    String caption;
    Author author;
    public int width;
    public int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public List<CdnNode> getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public String getCaption() {
        return caption;
    }

    public Author getAuthor() {
        return author;
    }

    @Override
    public boolean equals(Object other) {
        // Uses instanceof, so a subclass can equal a VideoInfo; two null ids count as equal.
        return other instanceof VideoInfo && (id == null ? ((VideoInfo) other).id == null : id.equals(((VideoInfo) other).id));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
