package com.velbeno.channelx.video.detail;

import android.content.IntentFilter;

/**
 * Deferred registration of the screen receiver, skipped if the presenter is no longer attached
 * when it runs.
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
        if(presenter1.attached)
            presenter1.context.registerReceiver(presenter1.screenReceiver, intentfilter);
    }
}
