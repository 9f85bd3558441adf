package com.velbeno.channelx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A channel with its first videos; each bundle is an item of its own, also beside another of the
 * same channel.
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
}
