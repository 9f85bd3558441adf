package com.velbeno.channelx.video.detail;

/**
 * Posted on every completion of a video loop; it has no members.
 */
public final class PlayCompleteEvent
{
}
