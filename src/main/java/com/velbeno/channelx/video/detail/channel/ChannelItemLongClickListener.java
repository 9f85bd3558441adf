/*
 * Forwards long presses on the channel list to CollectToChannelDialogFragment.showChannelMenu. The
 * returned flag says whether the press was consumed: false for position 0, true once the option
 * menu opens.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemLongClickListener;

final class ChannelItemLongClickListener implements OnItemLongClickListener {

  private final CollectToChannelDialogFragment fragment;

  ChannelItemLongClickListener(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    return fragment.showChannelMenu(position);
  }
}
