/*
 * Clears the owner's prepare flags, forwards the player error to the owner's errorListener when
 * set, and returns true to mark it handled.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {
  private final KwaiMediaPlayer owner;

  ErrorListener(KwaiMediaPlayer owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onError(IMediaPlayer player, int what, int extra) {
    owner.preparing = false;
    owner.prepared = false;
    if (owner.errorListener != null) {
      owner.errorListener.onError(player, what, extra);
    }
    return true;
  }
}
