package com.velbeno.channelx.video.detail;

import android.content.IntentFilter;

/**
 * Deferred registration of the screen receiver, skipped if the presenter is no longer attached
 * or its receiver was unregistered before it runs.
 */
final class ReceiverRegistrar
    implements Runnable
{

    private final FeedsGroupPresenter presenter;
    private final IntentFilter filter;

    ReceiverRegistrar(FeedsGroupPresenter presenter, IntentFilter filter)
    {
        this.presenter = presenter;
        this.filter = filter;
    }

    @Override
    public final void run()
    {
        FeedsGroupPresenter presenter1 = presenter;
        IntentFilter intentfilter = filter;
        synchronized(presenter1)
        {
            if(presenter1.attached && presenter1.screenReceiver != null && !presenter1.receiverRegistered)
            {
                presenter1.context.registerReceiver(presenter1.screenReceiver, intentfilter);
                presenter1.receiverRegistered = true;
            }
        }
    }
}
