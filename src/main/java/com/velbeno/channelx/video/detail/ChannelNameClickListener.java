/*
 * Click handler on a page's channel name that asks the page's presenter to open the channel
 * detail, using the support fragment manager of the hosting activity.
 */
package com.velbeno.channelx.video.detail;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ChannelNameClickListener implements View.OnClickListener
{
    private final ChannelPageHolder pageHolder;

    ChannelNameClickListener(ChannelPageHolder pageHolder)
    {
        this.pageHolder = pageHolder;
    }

    @Override
    public final void onClick(View view)
    {
        // With no presenter bound yet, the click is ignored.
        if(pageHolder.presenter != null)
        {
            // Assumes the name view's context is a FragmentActivity; any other context would throw
            // ClassCastException.
            FragmentActivity activity = (FragmentActivity) pageHolder.channelNameView.getContext();
            pageHolder.presenter.showChannelDetail(activity.getSupportFragmentManager());
        }
    }
}
