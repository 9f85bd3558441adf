package com.velbeno.channelx.video.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemClickListener;

/**
 * Passes item clicks on to the presenter's itemClickListener, casting the holder to a VideoViewHolder.
 */
final class ItemClickForwarder
    implements OnItemClickListener
{

    private final FeedsGroupPresenter presenter;

    ItemClickForwarder(FeedsGroupPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void onItemClick(View view, int position, RecyclerView.ViewHolder holder)
    {
        VideoListAdapter.VideoViewHolder videoviewholder = (VideoListAdapter.VideoViewHolder)holder;
        // Clicks are ignored while no itemClickListener is set.
        if(presenter.itemClickListener != null)
            presenter.itemClickListener.onItemClick(view, position, videoviewholder);
    }
}
