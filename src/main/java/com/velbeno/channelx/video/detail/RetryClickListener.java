package com.velbeno.channelx.video.detail;

import android.view.View;

/**
 * Retry button handler that loads the channels of the fragment again.
 */
final class RetryClickListener
    implements android.view.View.OnClickListener
{

    private final CrossFeedsFragment owner;

    RetryClickListener(CrossFeedsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        owner.loadChannels();
    }
}
