/*
 * Item click listener that resets the fragment's horizontal list zoom when its maximum scale is
 * below 1.0. It ignores which item was clicked; at a maximum scale of 1.0 or more the click does
 * nothing.
 */
package com.velbeno.channelx.video.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemClickListener;

final class HorizontalZoomResetListener
    implements OnItemClickListener
{

    private final CrossFeedsFragment fragment;

    HorizontalZoomResetListener(CrossFeedsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position, RecyclerView.ViewHolder holder)
    {
        if(fragment.horizontalRecyclerView.getMaxScale() < 1.0F)
        {
            fragment.horizontalRecyclerView.resetScale();
            // The zoom runnable runs at once on the calling thread instead of being posted.
            fragment.horizontalRecyclerView.zoomRunnable.run();
        }
    }
}
