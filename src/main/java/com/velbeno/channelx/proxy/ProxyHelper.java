package com.velbeno.channelx.proxy;

import android.content.Context;

import com.kwai.thread.PriorityThreadFactory;
import com.velbeno.channelx.storage.StoragePaths;
import com.velbeno.utility.Supplier;
import com.velbeno.video.proxy.DefaultCacheSize;
import com.velbeno.video.proxy.ProxyConfig;
import com.velbeno.video.proxy.VideoProxyServer;

import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * The app's one video proxy, caching in the video cache folder.
 */
public final class ProxyHelper {
  private static VideoProxyServer proxyServer;

  private ProxyHelper() {
  }

  public static synchronized VideoProxyServer getProxyServer(Context context) {
    if (proxyServer == null) {
      // HttpSource follows redirects itself.
      OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();
      proxyServer = new VideoProxyServer(new ProxyConfig(client, StoragePaths.getVideoCacheDir(), null, null,
          new ProxyConfig.ProxyFactory(), null, new ProxyConfig.EmptyHeaderProvider(),
          Executors.newCachedThreadPool(new PriorityThreadFactory("video-proxy")),
          Executors.newSingleThreadExecutor(new PriorityThreadFactory("video-prefetch")),
          DefaultCacheSize.INSTANCE, new Unthrottled()));
    }
    return proxyServer;
  }

  /**
   * The serving fetch runs ahead of the player, so the whole video is cached while it plays.
   */
  static final class Unthrottled implements Supplier<Boolean> {
    @Override
    public Boolean get() {
      return Boolean.FALSE;
    }
  }
}
