/*
 * Picks the image URL to show for a video.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.entity.CdnNode;
import com.velbeno.channelx.entity.VideoInfo;

public final class VideoUrlResolver
{
    public static String resolveCoverUrl(VideoInfo videoInfo)
    {
        // Prefers the first first-frame node; a null or empty first-frame list falls back to the
        // cover URL, which is returned as it is, even if null.
        if (videoInfo.getFirstFrameUrl() != null && !videoInfo.getFirstFrameUrl().isEmpty())
        {
            final CdnNode node = videoInfo.getFirstFrameUrl().get(0);
            return node.getUrl();
        }
        else
        {
            return videoInfo.getCoverUrl();
        }
    }
}
