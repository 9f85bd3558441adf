/*
 * Finds the cover, name and photo count views by id and assigns them to a
 * ChannelPreviewViewHolder, raising an error that names the field if any id is missing.
 */
package com.velbeno.channelx.video.detail.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelPreviewViewHolder_ViewBinding implements Unbinder {
  private ChannelPreviewViewHolder target;

  /**
   * Keeps the holder so unbind() can later clear the same three fields.
   */
  public ChannelPreviewViewHolder_ViewBinding(ChannelPreviewViewHolder target, View source) {
    this.target = target;

    target.channelCoverView = Utils.findRequiredViewAsType(source, R.id.channelCoverView, "field 'channelCoverView'", JoyoDraweeView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channelNameView, "field 'channelNameView'", FastTextView.class);
    target.channelPhotoCountView = Utils.findRequiredViewAsType(source, R.id.channelPhotoCountView, "field 'channelPhotoCountView'", FastTextView.class);
  }

  @Override
  public void unbind() {
    ChannelPreviewViewHolder target = this.target;
    // A second unbind() finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelCoverView = null;
    target.channelNameView = null;
    target.channelPhotoCountView = null;
  }
}
