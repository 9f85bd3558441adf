/*
 * Stores each reported video width and height on the owner, then forwards all five values, sample
 * aspect numerator and denominator included, to the owner's size listener when set.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
  private final KwaiMediaPlayer owner;

  VideoSizeListener(KwaiMediaPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
    owner.videoWidth = width;
    owner.videoHeight = height;
    if (owner.onVideoSizeChangedListener != null) {
      owner.onVideoSizeChangedListener.onVideoSizeChanged(player, width, height, sarNum, sarDen);
    }
  }
}
