/*
 * Sizes the bitmap memory cache from the app's memory class in MB. Below 32 MB it gets 4 MB and
 * below 64 MB it gets 6 MB. Before Honeycomb it gets 20 MB, and otherwise a tenth of the memory
 * class plus 40 MB.
 */
package com.velbeno.channelx.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.velbeno.channelx.Application;

public final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
  private final Context context;
  private final ActivityManager activityManager;

  public MemoryCacheParamsSupplier() {
    this.context = Application.getInstance();
    this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  }

  @Override
  public MemoryCacheParams get() {
    int memoryClass = activityManager.getMemoryClass();
    int maxCacheSize = Math.min(memoryClass * 1024 * 1024, Integer.MAX_VALUE);

    final int MAX_SMALL_CACHE_SIZE = 4 * 1024 * 1024;
    final int MAX_MEDIUM_CACHE_SIZE = 6 * 1024 * 1024;
    final int MAX_CUSTOM_CACHE_SIZE = 10 * 1024 * 1024;
    final int MAX_LARGE_CACHE_SIZE = 40 * 1024 * 1024;

    int maxMemoryCacheSize;

    if (maxCacheSize < (32 * 1024 * 1024)) {
      maxMemoryCacheSize = MAX_SMALL_CACHE_SIZE;
    } else if (maxCacheSize < (64 * 1024 * 1024)) {
      maxMemoryCacheSize = MAX_MEDIUM_CACHE_SIZE;
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      maxMemoryCacheSize = 2 * MAX_CUSTOM_CACHE_SIZE; // 20m
    } else {
      // For example, a memory class of 256 gives 268,435,456 / 10 = 26,843,545, plus 41,943,040,
      // for 68,786,585 bytes.
      maxMemoryCacheSize = (maxCacheSize / 10) + MAX_LARGE_CACHE_SIZE; // a tenth of the heap + 40m
    }

    // The cache holds at most 256 entries, and the eviction queue and per-entry limits are left
    // unbounded.
    return new MemoryCacheParams(
            maxMemoryCacheSize,
            256,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE);
  }
}
