/*
 * Static helpers that build and recognise placeholder data, a "Loading" channel bundle and an
 * empty video. A channel counts as anonymous when its user id is 0, so the loading bundle, whose
 * user id is set to 0, is treated as anonymous. A video counts as a placeholder when its id is the
 * empty string, which createEmptyVideo sets. The random generator is shared by every call to
 * createLoadingBundle.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelInfo;
import com.velbeno.channelx.entity.VideoInfo;

import java.util.ArrayList;
import java.util.Random;

public final class ChannelDataHelper
{
    private static final Random random = new Random();



    public static boolean isAnonymousChannel(ChannelDataBundle channelDataBundle)
    {
        // Throws if the bundle has no channel info, since getUserId is called on it directly.
        return channelDataBundle.getChannelInfo().getUserId() == 0L;
    }

    public static ChannelDataBundle createLoadingBundle()
    {
        ChannelDataBundle channelDataBundle = new ChannelDataBundle();
        ChannelInfo channelInfo = new ChannelInfo();
        // Each call draws a fresh random channel id, so separate loading bundles will almost never
        // share an id.
        channelInfo.setChannelId(random.nextLong());
        channelInfo.setUserId(0L);
        channelInfo.setChannelName("Loading");
        channelInfo.setUserName("Loading");
        channelDataBundle.setChannelInfo(channelInfo);
        // An empty list rather than null, so callers can iterate the videos of a loading bundle
        // without a null check.
        channelDataBundle.setVideos(new ArrayList<VideoInfo>());
        return channelDataBundle;
    }

    // a placeholder video has an empty id
    public static boolean isEmptyVideo(VideoInfo videoInfo)
    {
        // The id must be non-null, because equals is called on it.
        return videoInfo.getId().equals("");
    }

    public static VideoInfo createEmptyVideo()
    {
        VideoInfo emptyVideo = new VideoInfo();
        // The empty id is what makes isEmptyVideo recognise this object; the cover and main URLs
        // are empty strings rather than null.
        emptyVideo.setId("");
        emptyVideo.setCoverUrl("");
        emptyVideo.setMainUrl("");
        return emptyVideo;
    }
}
