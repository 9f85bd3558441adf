/*
 * Lets a click anywhere on a grid cell toggle that cell's checkbox through the same change
 * listener as a tap on the box.
 */
package com.velbeno.channelx.user;

import android.view.View;

final class PhotoItemClickListener implements View.OnClickListener {
  private final EditableChannelPhotoViewHolder holder;

  PhotoItemClickListener(EditableChannelPhotoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    ChannelPhotoAdapter.toggleCheckBox(this.holder);
  }
}
