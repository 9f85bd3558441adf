package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.entity.ChannelListResponse;
import io.reactivex.functions.Consumer;

/**
 * Same as the plain channel consumer: the guest channels are appended to the fragment's list.
 */
final class ChannelListRetryConsumer
    implements Consumer
{

    private final CrossFeedsFragment fragment;

    ChannelListRetryConsumer(CrossFeedsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj)
    {
        ChannelListResponse channelListResponse = (ChannelListResponse)obj;
        fragment.appendChannels(channelListResponse.channels);
    }
}
