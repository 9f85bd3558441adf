package com.velbeno.video.proxy;

import com.velbeno.video.proxy.source.DataSource;

/**
 * Figures of one cache key's transfers, handed to every ProxyListener callback: the serving fetch
 * (ProxyTask) and the preload (CacheWriter) write their own fields.
 */
public final class ProxyStats {
  public DataSource source;
  public long startTime;
  public long endTime;
  public long costTime;
  public long startOffset;
  public long totalLength;
  public long contentLength;
  public long downloadedBytes;
  public long cacheOffset;
  public long cacheContentLength;
  public long cachedBytes;
  public long cacheEndTime;
}
