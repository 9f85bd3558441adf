/*
 * Base ProxyListener whose callbacks do nothing, so a subclass overrides only the events it needs.
 */
package com.velbeno.channelx.proxy;

import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;

/**
 * A ProxyListener that does nothing; a finished download is handed on as onComplete.
 */
public class SimpleProxyListener implements ProxyListener {
  @Override
  public void onStart(ProxyStats stats) {
  }

  @Override
  public void onProgress(long loaded, long total, ProxyStats stats) {
  }

  @Override
  public void onError(Throwable error, ProxyStats stats) {
  }

  @Override
  public void onFinish(ProxyStats stats) {
    // A finish with an error goes to onFinishWithError instead and does not reach onComplete here.
    onComplete(stats);
  }

  @Override
  public void onFinishWithError(Throwable error, ProxyStats stats) {
  }

  @Override
  public void onResume(ProxyStats stats) {
  }

  @Override
  public void onCancel(ProxyStats stats) {
  }

  /**
   * Runs only through onFinish, so a subclass overriding onFinish without calling super skips it.
   */
  public void onComplete(ProxyStats stats) {
  }
}
