package com.velbeno.channelx.cache;

import android.content.Context;

import com.velbeno.channelx.proxy.ProxyHelper;
import com.velbeno.video.proxy.CacheStorage;

/**
 * The video cache is the proxy's: the same files, by the same keys.
 */
public final class VideoCacheManager {
  private VideoCacheManager() {
  }

  public static CacheStorage getCacheStorage(Context context) {
    return ProxyHelper.getProxyServer(context);
  }
}
