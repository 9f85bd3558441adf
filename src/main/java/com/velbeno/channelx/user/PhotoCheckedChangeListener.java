/*
 * Records one video's checkbox state in the adapter's selection list, then forwards the event to
 * the adapter's outer listener.
 */
package com.velbeno.channelx.user;

import android.widget.CompoundButton;

import com.velbeno.channelx.entity.VideoInfo;

final class PhotoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final ChannelPhotoAdapter adapter;
  private final VideoInfo video;

  PhotoCheckedChangeListener(ChannelPhotoAdapter adapter, VideoInfo video) {
    this.adapter = adapter;
    this.video = video;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Removing first keeps at most one copy of the video: checking twice leaves it once, and
    // unchecking removes it.
    adapter.selectedVideos.remove(video);
    if (isChecked) {
      adapter.selectedVideos.add(video);
    }
    // The outer listener runs after the list update, so it sees the new selection size.
    if (adapter.checkedChangeListener != null) {
      adapter.checkedChangeListener.onCheckedChanged(button, isChecked);
    }
  }
}
