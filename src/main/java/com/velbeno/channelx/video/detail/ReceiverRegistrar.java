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
        synchronized(presenter)
        {
            if(presenter.attached && presenter.screenReceiver != null && !presenter.receiverRegistered)
            {
                presenter.context.registerReceiver(presenter.screenReceiver, filter);
                presenter.receiverRegistered = true;
            }
        }
    }
}
