package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemLongClickListener;

/**
 * Sends the more-options tap to the adapter's long-click listener, so the button and a long press
 * share one path.
 */
final class ChannelMoreOptionsClickListener implements View.OnClickListener {

  private final ChannelListWithCreateAdapter adapter;

  private final RecyclerView.ViewHolder holder;

  ChannelMoreOptionsClickListener(ChannelListWithCreateAdapter adapter,
      RecyclerView.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override public final void onClick(View v) {
    // The listener and the position are read at click time, not bind time, so one set later
    // still takes effect and rows moved by inserts or removals above act on their own item.
    int position = holder.getAdapterPosition();
    OnItemLongClickListener longClickListener = adapter.itemLongClickListener;
    if (longClickListener != null && position != RecyclerView.NO_POSITION) {
      longClickListener.onItemLongClick(v, position, holder);
    }
  }
}
