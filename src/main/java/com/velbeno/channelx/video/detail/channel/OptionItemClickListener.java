/*
 * Tap handler for the option menu. It stores the tapped row index as the result, with code -1, in
 * the menu's args and dismisses the menu. OptionMenuDismissListener then reads the index back: 0
 * for edit, 1 for delete.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.velbeno.adapter.OnItemClickListener;

final class OptionItemClickListener implements OnItemClickListener {

  private final ChannelOptionDialogFragment optionFragment;

  private final android.support.v4.app.FragmentArgs fragmentHelper;

  OptionItemClickListener(ChannelOptionDialogFragment optionFragment, android.support.v4.app.FragmentArgs fragmentHelper) {
    this.optionFragment = optionFragment;
    this.fragmentHelper = fragmentHelper;
  }

  @Override
  public final void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    fragmentHelper.setResult(-1 , position);
    optionFragment.dismissAllowingStateLoss();
  }
}
