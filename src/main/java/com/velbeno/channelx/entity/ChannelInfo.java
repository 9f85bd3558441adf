/*
 * Serializable channel record, so it can be put into a fragment's arguments Bundle; most fields go
 * through accessors while currentLikeStatus is read and written directly.
 */
package com.velbeno.channelx.entity;

import java.io.Serializable;

/**
 * A channel and its owner; userId 0 marks the loading placeholder.
 */
public class ChannelInfo implements Serializable {
    long channelId;
    String channelName;
    long userId;
    String userName;
    /**
     * This field and channelPhotoCount have getters but no setters, so only code in this package
     * or reflection fills them.
     */
    String userAvatarUrl;
    int channelPhotoCount;
    int channelLikeCount;
    public boolean currentLikeStatus;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public int getChannelPhotoCount() {
        return channelPhotoCount;
    }

    public int getChannelLikeCount() {
        return channelLikeCount;
    }

    /**
     * Of the counts, only the like count has a setter, so it is the one that code outside this
     * package can change.
     */
    public void setChannelLikeCount(int channelLikeCount) {
        this.channelLikeCount = channelLikeCount;
    }
}
