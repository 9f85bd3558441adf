/*
 * Runnable, posted after a resize, that asks the VideoBoxView player texture to lay out again.
 */
package com.velbeno.channelx.video.detail;

final class PlayerLayoutRunnable implements Runnable {
  private final VideoBoxView view;

  PlayerLayoutRunnable(VideoBoxView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.mPlayerView.requestLayout();
  }
}
