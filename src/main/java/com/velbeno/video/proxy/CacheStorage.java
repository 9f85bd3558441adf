/*
 * Declares a cache store for proxied media: listeners are registered globally or per cache key,
 * entries map a key and source URL to a cache file, and entries can be queried, deleted, flushed
 * or released.
 */
package com.velbeno.video.proxy;

import java.io.File;

public interface CacheStorage {
  void registerListenerFor(ProxyListener listener, String cacheKey);
  void registerListener(ProxyListener listener);
  void deleteCache(String cacheKey);
  void writeEntry(String cacheKey, String sourceUrl, String cacheFilePath);
  void release();
  String createCacheKey(String cacheKey, String sourceUrl);
  File getCacheFile(String url);
  boolean isCached(String urlSource);
  boolean isComplete();
  void flush();
}
