package com.velbeno.channelx.video.detail;

import android.view.View;

/**
 * Retry button handler that calls retry on the outer fragment.
 */
final class RetryClickListener
    implements android.view.View.OnClickListener
{

    private final CrossFeedsFragment$2 owner;

    RetryClickListener(CrossFeedsFragment$2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        owner.this$0.retry();
    }
}
