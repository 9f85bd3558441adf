package com.kwai.sdk.libkpg.common;

import com.facebook.cache.common.SimpleCacheKey;

/**
 * Encoded-image cache key made from a key string; equal strings give equal keys.
 */
public final class KpgCacheKey extends SimpleCacheKey {
    public KpgCacheKey(String key, Object callerContext) {
        super(key);
    }
}
