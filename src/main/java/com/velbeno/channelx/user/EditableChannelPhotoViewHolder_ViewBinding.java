/*
 * Looks up the holder's four views by id, stores them on the holder, and clears them on unbind. A
 * missing id or a wrong view type makes the constructor throw, and calling unbind twice throws
 * IllegalStateException.
 */
package com.velbeno.channelx.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class EditableChannelPhotoViewHolder_ViewBinding implements Unbinder {
  private EditableChannelPhotoViewHolder target;

  public EditableChannelPhotoViewHolder_ViewBinding(EditableChannelPhotoViewHolder target,
      View source) {
    this.target = target;

    // The cover must be a JoyoDraweeView and the checkbox a CheckBox, while the overlay is taken
    // as a plain View.
    target.photoCoverView = Utils.findRequiredViewAsType(source, R.id.photoCoverView, "field 'photoCoverView'", JoyoDraweeView.class);
    target.photoCoverAlphaView = Utils.findRequiredView(source, R.id.photoCoverAlphaView, "field 'photoCoverAlphaView'");
    target.photoCheckBox = Utils.findRequiredViewAsType(source, R.id.photoCheckBox, "field 'photoCheckBox'", CheckBox.class);
    target.photoLikeCountView = Utils.findRequiredViewAsType(source, R.id.photoLikeCountView, "field 'photoLikeCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    EditableChannelPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.photoCoverView = null;
    target.photoCoverAlphaView = null;
    target.photoCheckBox = null;
    target.photoLikeCountView = null;
  }
}
