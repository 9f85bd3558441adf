/*
 * Looks up the four views of a channel row and assigns them to ChannelNameViewHolder's fields,
 * failing with an error that names the field when an id is missing; unbind() clears those fields
 * once and throws if called again.
 */
package com.velbeno.channelx.video.detail.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelNameViewHolder_ViewBinding implements Unbinder {
  private ChannelNameViewHolder target;

  public ChannelNameViewHolder_ViewBinding(ChannelNameViewHolder target, View source) {
    this.target = target;

    target.channelIcon = Utils.findRequiredViewAsType(source, R.id.channelCoverView, "field 'channelIcon'", JoyoDraweeView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channelNameView, "field 'channelNameView'", FastTextView.class);
    target.channelPhotoCountView = Utils.findRequiredViewAsType(source, R.id.channelPhotoCountView, "field 'channelPhotoCountView'", FastTextView.class);
    // moreOptionsView is looked up as a plain View with no cast, matching its declared type.
    target.moreOptionsView = Utils.findRequiredView(source, R.id.moreOptionsView, "field 'moreOptionsView'");
  }

  @Override
  public void unbind() {
    ChannelNameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind() hit the check above.
    this.target = null;

    target.channelIcon = null;
    target.channelNameView = null;
    target.channelPhotoCountView = null;
    target.moreOptionsView = null;
  }
}
