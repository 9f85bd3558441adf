package com.velbeno.channelx.video.detail.channel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemClickListener;

/**
 * Returns the tapped recommended item as the result of the detail dialog, then closes it.
 */
final class ChannelDetailItemClickListener implements OnItemClickListener {

  private final ChannelDetailDialogFragment fragment;

  ChannelDetailItemClickListener(ChannelDetailDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    // The same success code the dismiss listeners compare "outputResultCode" against.
    fragment.args.setResult(Activity.RESULT_OK, fragment.recommendAdapter.getItem(position));
    fragment.dismissAllowingStateLoss();
  }
}
