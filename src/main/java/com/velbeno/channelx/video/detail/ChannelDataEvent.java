/*
 * Event object carrying two channel bundles: the presenter's current one and the one a closed
 * dialog returned.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.entity.ChannelDataBundle;

public final class ChannelDataEvent
{
    /**
     * Filled by ChannelDismissListener with the presenter's bundle at the time the dialog closed.
     */
    public ChannelDataBundle primary;
    /**
     * Filled by ChannelDismissListener with the bundle the channel detail dialog handed back.
     */
    public ChannelDataBundle secondary;

    public ChannelDataEvent()
    {}
}
