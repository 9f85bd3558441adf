/*
 * Page change listener for the outer list of channel pages in CrossFeedsFragment. When the user
 * moves from page from to page to, it looks up both view holders through the fragment's adapter.
 * The presenter of the page being left is unselected and hidden; the presenter of the page
 * arriving is reset, selected, shown and given a click listener that resets the horizontal zoom.
 * Either step is skipped when no holder is returned for that position.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.widget.PageRecyclerView;
import sg.velbeno.util.Logger;

final class CrossFeedsPageListener
    implements PageRecyclerView.PageChangeListener
{

    private final CrossFeedsFragment fragment;

    CrossFeedsPageListener(CrossFeedsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPageChanged(int to, int from)
    {
        ChannelPageHolder pageHolder;
        Logger.log(CrossFeedsFragment.TAG, (new StringBuilder()).append("OnPageChanged ").append(from).append(" / ").append(to).toString());
        // The holder is cast to ChannelPageHolder, so every page in this adapter must use that
        // holder type.
        pageHolder = (ChannelPageHolder)fragment.adapter.getViewHolder(from);
        if(pageHolder != null)
        {
            Logger.log(CrossFeedsFragment.TAG, (new StringBuilder()).append("OnPageChanged unselect").append(to).toString());
            // Unselect runs before onHide, so the page is deselected before it is told it is
            // hidden.
            pageHolder.presenter.unselect();
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged unselect end");
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged onHide");
            pageHolder.presenter.onHide();
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged onHide end");
        }
        pageHolder = (ChannelPageHolder)fragment.adapter.getViewHolder(to);
        if(pageHolder != null)
        {
            Logger.log(CrossFeedsFragment.TAG, (new StringBuilder()).append("OnPageChanged select").append(to).toString());
            // For the arriving page the order is unselect, select, onShow, then a new click
            // listener, so the listener is installed last.
            pageHolder.presenter.unselect();
            pageHolder.presenter.select();
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged select end");
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged onShow");
            pageHolder.presenter.onShow();
            // A new listener is made on each arrival and bound to the fragment, not to this page.
            pageHolder.presenter.setOnItemClickListener(new HorizontalZoomResetListener(fragment));
            Logger.log(CrossFeedsFragment.TAG, "OnPageChanged onShow end");
        }
        Logger.log(CrossFeedsFragment.TAG, (new StringBuilder()).append("OnPageChanged End").append(from).append(" / ").append(to).toString());
    }
}
