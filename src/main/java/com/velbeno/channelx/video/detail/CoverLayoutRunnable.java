/*
 * Runnable, posted after a resize, that asks the VideoBoxView cover image to lay out again.
 */
package com.velbeno.channelx.video.detail;

final class CoverLayoutRunnable implements Runnable {
  private final VideoBoxView view;

  CoverLayoutRunnable(VideoBoxView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.videoCoverView.requestLayout();
  }
}
