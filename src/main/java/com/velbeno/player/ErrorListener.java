package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Clears both state flags so a later prepare builds again, then forwards the error.
 */
final class ErrorListener implements IMediaPlayer.OnErrorListener {
  private final KwaiMediaPlayer owner;

  ErrorListener(KwaiMediaPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onError(IMediaPlayer player, int error, int ph) {
    owner.preparing = false;
    owner.prepared = false;
    if (owner.errorListener != null) {
      owner.errorListener.onError(player, error, ph);
    }
    // Returning true marks the error handled.
    return true;
  }
}
