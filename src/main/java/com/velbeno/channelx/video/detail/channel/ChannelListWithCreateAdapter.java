/*
 * Channel adapter whose row 0 is a fixed create-channel entry, followed by the channels held in
 * the base adapter. Every position-based method goes through getChannelAt, which maps position p
 * to stored item p-1 and maps position 0 to null. getItemCount adds one row for the entry.
 * getItemViewType marks the entry as type 1, so onCreateViewHolder inflates the create layout for
 * it and the channel layout for type 0. With three channels the adapter reports four rows, and row
 * 2 shows stored item 1.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.ChannelDataBundle;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.Logger;

public final class ChannelListWithCreateAdapter extends BaseRecyclerAdapter<ChannelDataBundle, RecyclerView.ViewHolder> {

  @Override
  public final ChannelDataBundle getItem(int position) {
    // Overridden so that callers of getItem see the same shifted mapping as the rest of this
    // adapter.
    return getChannelAt(position);
  }

  public ChannelListWithCreateAdapter() {
    setHasStableIds(true);
  }

  @Override public final int getItemViewType(int position) {
    return position == 0 ? 1 : 0;
  }

  // Position 0 is the "create channel" entry, so channels are shifted by one.
  public final ChannelDataBundle getChannelAt(int position) {
    return position > 0 ? super.getItem(position - 1) : null;
  }

  @Override
  public final int getItemCount() {
    return super.getItemCount() + 1;
  }

  @Override
  public final long getItemId(int position) {
    ChannelDataBundle data = getChannelAt(position);
    // The create row has no item, so its id is 0.
    return data == null ? 0 : data.hashCode();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Logger.log(TAG, "onCreateViewHolder create:" + viewType);
    View itemView;
    RecyclerView.ViewHolder holder;
    if (viewType == 0) {
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel_small, parent, false);
      holder = new ChannelNameViewHolder(itemView);
    } else {
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_create_new_channel, parent, false);
      holder = new CreateChannelViewHolder(itemView);
    }
    return holder;
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Logger.log(TAG, "Channel onBindViewHolder:" + position);
    ChannelDataBundle channelData = getChannelAt(position);
    if (holder instanceof ChannelNameViewHolder) {
      ((ChannelNameViewHolder) holder).bindChannelData(channelData);
      (((ChannelNameViewHolder) holder).moreOptionsView).setVisibility(View.VISIBLE);
      ((ChannelNameViewHolder) holder).moreOptionsView.setOnClickListener(
          new ChannelMoreOptionsClickListener(this, holder));
    }
  }
}
