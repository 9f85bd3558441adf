/*
 * View holder for one channel page: a vertical paging list of videos plus a clickable channel name
 * label. It acts as the view side of the video detail contract, so a presenter attached through
 * setPresenter fills it with an adapter, the channel name, a page position and loading state. Page
 * changes in the inner list are passed back to that presenter. The child attach and detach
 * callbacks only log.
 */
package com.velbeno.channelx.video.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.video.detail.contract.VideoDetailContract;
import com.velbeno.channelx.widget.PageRecyclerView;
import sg.velbeno.util.Logger;

public class ChannelPageHolder extends RecyclerView.ViewHolder
implements RecyclerView.OnChildAttachStateChangeListener, VideoDetailContract.VideoDetailView, PageRecyclerView.PageChangeListener
{
    /**
     * Log tag, also taken from the class's simple name.
     */
    static final String TAG = ChannelPageHolder.class.getSimpleName();
    PageRecyclerView pageRecyclerView;
    FastTextView channelNameView;
    /**
     * Null until setPresenter runs; onPageChanged uses it without a check, so a presenter must be
     * set before pages change.
     */
    VideoDetailContract.VideoDetailPresenter presenter;
    LinearLayoutManager layoutManager;

    @Override
    public VideoDetailContract.VideoDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(VideoDetailContract.VideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public ChannelPageHolder(View view)
    {
        super(view);
        pageRecyclerView = (PageRecyclerView)view.findViewById(R.id.vertical_rvp);
        channelNameView = (FastTextView)view.findViewById(R.id.channelNameView);
    }

    @Override
    public final void setChannelName(String channelName)
    {
        // The label is prefixed with the Chinese word for channel, and made clickable.
        channelNameView.setText( "频道:" + channelName);
        // A new listener is installed each time the name is set, replacing the previous one.
        channelNameView.setOnClickListener(new ChannelNameClickListener(this));
    }

    @Override
    public final void showPage(int position)
    {
        // Jumps straight to the position without a smooth scroll animation.
        pageRecyclerView.scrollToPosition(position);
    }

    @Override
    public final void onPageChanged(int to, int from)
    {
        // The count read here requires an adapter to be set already, otherwise getAdapter returns
        // null.
        Logger.log(TAG, new StringBuilder().append("onPageChanged form=").append(from).append(" to=").append(to).append(" count=").append(pageRecyclerView.getAdapter().getItemCount()).toString());
        Logger.log(TAG, "onPageChanged start");
        // The presenter takes the positions as (from, to), the reverse of this callback's (to,
        // from) order.
        presenter.onScrolled(from, to);
        Logger.log(TAG, "onPageChanged end");
    }

    @Override
    public final void onChildViewAttachedToWindow(View view)
    {
        Logger.log(TAG, new StringBuilder().append("onChildViewAttachedToWindow:").append(view).toString());
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view)
    {
        Logger.log(TAG, new StringBuilder().append("onChildViewDetachedFromWindow:").append(view).toString());
    }

    @Override
    public final void setRecyclerAdapter(RecyclerView.Adapter adapter)
    {
        pageRecyclerView.setAdapter(adapter);
    }

    @Override
    public final void showLoading()
    {
        // Loading is shown by hiding the page list; hideLoading makes it visible again.
        pageRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void hideLoading()
    {
        pageRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Vertical layout manager that always lays out 50 extra pixels.
     */
    static final class PageLayoutManager extends LinearLayoutManager
    {
        PageLayoutManager(Context context)
        {
            // 1 is the vertical orientation constant; false keeps items in normal top-to-bottom
            // order.
            super(context, 1, false);
        }

        @Override
        protected final int getExtraLayoutSpace(RecyclerView.State state)
        {
            return 50;
        }
    }
}
