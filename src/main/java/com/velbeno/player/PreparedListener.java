/*
 * Marks the owner prepared, copies the video width and height into it, then calls the caller's
 * prepared listener, so that callback can already start playback.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
  private final KwaiMediaPlayer owner;

  PreparedListener(KwaiMediaPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void onPrepared(IMediaPlayer player) {
    owner.preparing = false;
    owner.prepared = true;
    owner.videoWidth = player.getVideoWidth();
    owner.videoHeight = player.getVideoHeight();
    if (owner.preparedListener != null) {
      owner.preparedListener.onPrepared(player);
    }
  }
}
