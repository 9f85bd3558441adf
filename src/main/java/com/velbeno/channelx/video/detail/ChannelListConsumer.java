/*
 * RxJava consumer that casts each emitted value to a ChannelListResponse and hands its channels to
 * the fragment to append.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.entity.ChannelListResponse;
import io.reactivex.functions.Consumer;

final class ChannelListConsumer
    implements Consumer
{

    private final CrossFeedsFragment fragment;

    ChannelListConsumer(CrossFeedsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj)
    {
        // A value that is not a ChannelListResponse throws ClassCastException here.
        ChannelListResponse channelListResponse = (ChannelListResponse)obj;
        fragment.appendChannels(channelListResponse.channels);
    }
}
