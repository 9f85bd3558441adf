package com.velbeno.channelx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A channel with its first videos; two bundles are the same when their channel ids are equal.
 */
public class ChannelDataBundle implements Serializable {
    ChannelInfo channelInfo;
    List<VideoInfo> videos;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChannelDataBundle)) {
            return false;
        }
        ChannelInfo info = ((ChannelDataBundle) other).channelInfo;
        return channelInfo == null ? info == null : info != null && channelInfo.channelId == info.channelId;
    }

    @Override
    public int hashCode() {
        return channelInfo == null ? 0 : Long.hashCode(channelInfo.channelId);
    }
}
