/*
 * A Runnable base class that holds its target only weakly and runs the subclass's doWork, logging
 * any Throwable instead of letting it reach the thread that runs it.
 */
package com.velbeno.channelx.cache;

import java.lang.ref.WeakReference;

abstract class WeakReferenceTask<T> implements Runnable {
  WeakReference<T> ref;

  public WeakReferenceTask(T reference) {
    this.ref = new WeakReference<>(reference);
  }

  public boolean isAlive() {
    return this.ref != null && this.ref.get() != null;
  }

  @Override
  public final void run() {
    try {
      doWork();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  protected abstract void doWork();
}
