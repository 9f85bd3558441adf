/*
 * Keeps the channel detail screen's delete button and tip text in step with how many videos are
 * selected in the adapter.
 */
package com.velbeno.channelx.user;

import android.widget.CompoundButton;

import com.velbeno.channelx.R;

final class ChannelPhotoSelectionListener implements CompoundButton.OnCheckedChangeListener {
  private final ChannelDetailActivity activity;

  ChannelPhotoSelectionListener(ChannelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Reads the size after PhotoCheckedChangeListener has updated the list, so it includes the
    // change that fired this. The isChecked flag itself is not used. With no selection the button
    // is disabled; otherwise the count is put into the tip text.
    int size = activity.adapter.selectedVideos.size();
    if (size == 0) {
      activity.deletePhotosView.setEnabled(false);
      activity.deletePhotosTipsView.setText(activity.getString(R.string.channel_photo_0_select_tips));
    } else {
      activity.deletePhotosView.setEnabled(true);
      activity.deletePhotosTipsView.setText(activity.getString(R.string.channel_photo_select_tips, size));
    }
  }
}
