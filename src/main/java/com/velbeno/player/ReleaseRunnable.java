/*
 * Runs the owner's release on the executing thread, then posts the optional callback to the
 * main-thread handler; asyncRelease passes none.
 */
package com.velbeno.player;

public final class ReleaseRunnable implements Runnable {
  final KwaiMediaPlayer owner;
  final Runnable callback;

  public ReleaseRunnable(KwaiMediaPlayer owner, Runnable callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void run() {
    owner.release();
    if (callback != null) {
      owner.mHandler.post(callback);
    }
  }
}
