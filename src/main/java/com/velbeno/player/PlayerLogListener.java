/*
 * Shared log listener attached in debug and test builds; it passes each player log message to
 * KwaiMediaPlayer.logEvent.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerLogListener implements IMediaPlayer.OnLogEventListener {
  static final IMediaPlayer.OnLogEventListener instance = new PlayerLogListener();

  private PlayerLogListener() {

  }

  @Override
  public final void onLogEvent(IMediaPlayer mp, String message) {
    KwaiMediaPlayer.logEvent(message);
  }
}
