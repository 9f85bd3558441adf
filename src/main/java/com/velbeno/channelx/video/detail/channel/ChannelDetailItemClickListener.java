/*
 * Tap handler for the recommendations list of ChannelDetailDialogFragment. It stores the tapped
 * adapter item as a -1 result in that fragment's args and dismisses the fragment, so whoever reads
 * the args afterwards gets the chosen item.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemClickListener;

final class ChannelDetailItemClickListener implements OnItemClickListener {

  private final ChannelDetailDialogFragment fragment;

  ChannelDetailItemClickListener(ChannelDetailDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    fragment.args.setResult(-1 , fragment.recommendAdapter.getItem(position));
    fragment.dismissAllowingStateLoss();
  }
}
