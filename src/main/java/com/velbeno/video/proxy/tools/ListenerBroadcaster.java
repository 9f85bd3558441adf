/*
 * Fans a proxy's callbacks out to several ProxyListener instances: each method walks the shared
 * list in its iteration order and passes its arguments on unchanged. The list is held, not copied,
 * so listeners added to or removed from it later are reached from the next callback on.
 */
package com.velbeno.video.proxy.tools;

import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;

import java.util.List;

/**
 * Forwards each callback to every listener in the list, as the list stands at that call.
 */
public final class ListenerBroadcaster implements ProxyListener {
  /**
   * Owned by the caller; an exception thrown by one listener leaves the later ones in the list
   * uncalled for that callback, since no loop catches it.
   */
  private final List<ProxyListener> listeners;

  public ListenerBroadcaster(List<ProxyListener> listeners) {
    this.listeners = listeners;
  }

  @Override
  public void onStart(ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onStart(stats);
    }
  }

  @Override
  public void onProgress(long loaded, long total, ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onProgress(loaded, total, stats);
    }
  }

  @Override
  public void onError(Throwable error, ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onError(error, stats);
    }
  }

  @Override
  public void onFinish(ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onFinish(stats);
    }
  }

  @Override
  public void onFinishWithError(Throwable error, ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onFinishWithError(error, stats);
    }
  }

  @Override
  public void onResume(ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onResume(stats);
    }
  }

  @Override
  public void onCancel(ProxyStats stats) {
    for (ProxyListener listener : listeners) {
      listener.onCancel(stats);
    }
  }
}
