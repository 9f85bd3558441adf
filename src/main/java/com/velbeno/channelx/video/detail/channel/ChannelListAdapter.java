/*
 * RecyclerView adapter for a plain list of ChannelDataBundle rows, with one small channel layout
 * and no header row. Each row is bound through ChannelNameViewHolder. When a long-click listener
 * is set, the row's more-options view is made visible and its clicks go to that listener, so the
 * button acts like a long press on the row.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.ChannelDataBundle;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.adapter.OnItemLongClickListener;
import sg.velbeno.util.Logger;

public final class ChannelListAdapter extends BaseRecyclerAdapter<ChannelDataBundle, RecyclerView.ViewHolder> {

  public ChannelListAdapter() {
    // Turns on stable ids, which come from getItemId() below.
    setHasStableIds(true);
  }

  @Override
  public final long getItemId(int position) {
    ChannelDataBundle data = getItem(position);
    // Stable ids let RecyclerView match rows across notifyDataSetChanged. A null item maps to 0
    // instead of calling hashCode on null.
    return data == null ? 0 : data.hashCode();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Logger.log(TAG, "onCreateViewHolder create:" + viewType);
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel_small, parent, false);
    return new ChannelNameViewHolder(itemView);
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Logger.log(TAG, "Channel onBindViewHolder:" + position);
    ChannelDataBundle channelData = getItem(position);
    if (holder instanceof ChannelNameViewHolder) {
      ((ChannelNameViewHolder) holder).bindChannelData(channelData);
      // The listener is copied into a local at bind time, so a listener set later reaches this row
      // only at its next bind. With no listener, the more-options view keeps its current
      // visibility.
      OnItemLongClickListener longClickListener = this.itemLongClickListener;
      if (longClickListener != null) {
        ((ChannelNameViewHolder) holder).moreOptionsView.setVisibility(View.VISIBLE);
        // The position is read at click time: rows moved by inserts or removals above keep their
        // listener without a rebind.
        ((ChannelNameViewHolder) holder).moreOptionsView.setOnClickListener(view -> {
          if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            longClickListener.onItemLongClick(view, holder.getAdapterPosition(), holder);
          }
        });
      }
    }
  }
}
