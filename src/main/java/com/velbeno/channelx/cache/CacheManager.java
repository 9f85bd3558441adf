/*
 * A process-wide disk cache for the directory from StoragePaths.getCacheDir. The cache is opened
 * when the singleton is built, and opened again on later calls whenever that directory's path no
 * longer matches the open cache. Opening sets a size limit from the free space plus the bytes
 * already in the directory. When the opened cache counts fewer bytes than the directory holds, a
 * CacheTrimTask deletes the files the cache does not account for. getFile turns a key into the
 * cached file, or into a plain path under the cache directory. All access to diskCache goes
 * through methods synchronized on the instance.
 */
package com.velbeno.channelx.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.thread.SlowTaskReporter;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.storage.StoragePaths;
import com.velbeno.utility.cache.DiskCache;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class CacheManager {
  private static long lastTrimTime = 0;

  /**
   * Null while storage is unavailable or after a failed open; initDiskCache replaces it, so a
   * reference held elsewhere can end up pointing at a closed cache.
   */
  public DiskCache diskCache;

  /**
   * The fixed serialVersionUID keeps already serialized entries readable after compatible changes
   * to the class.
   */
  static class CacheEntry implements Serializable {
    private static final long serialVersionUID = -5682307075359201485L;

    public final String mJson;
    public final long mExpireDate;

    public CacheEntry(String json, long expireDate) {
      this.mJson = json;
      this.mExpireDate = expireDate;
    }
  }

  public static class NoMoreDiskSpaceException extends IOException {
    private static final long serialVersionUID = 1L;
  }

  private volatile Gson gson = new Gson();
  /**
   * Built eagerly, so the first use of the class opens the disk cache.
   */
  private static final CacheManager INSTANCE = new CacheManager();
  public static CacheManager getInstance() {
    return INSTANCE;
  }

  private List<Object> pendingFiles = new LinkedList<>();

  private CacheManager() {
    initDiskCache();
  }

  /**
   * If storage is unavailable it returns false and keeps any current cache; otherwise it closes
   * and drops the old cache before opening the new one, logging and ignoring errors from close.
   */
  private synchronized boolean initDiskCache() {
    if (!StorageUtils.isStorageAvailable(Application.getInstance())) {
      return false;
    }

    if (diskCache != null) {
      try {
        diskCache.close(true);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      diskCache = null;
    }

    try {
      File dir = StoragePaths.getCacheDir();

      long available = FileUtils.getAvailableBytes(dir.getAbsolutePath());
      long dirSize = FileUtils.getTotalSize(dir.listFiles());
      // between 20 MB and 80 MB
      long allowSize = Math.max(Math.min(available + dirSize, 80 * 1024 * 1024), 20 * 1024 * 1024);

      if (available + dirSize < allowSize) {
        for (Object file : pendingFiles) {

        }
      }

      diskCache = DiskCache.open(dir, 1, 1, allowSize);

      // A smaller tracked size means there are files in the directory that the cache does not own,
      // so trimming is handed to SlowTaskReporter.
      if (diskCache.size() < dirSize) {
        SlowTaskReporter.execute(new CacheTrimTask(diskCache));
      }

      return true;
    } catch (Throwable e) {
      e.printStackTrace();

      for (Object file : pendingFiles) {

      }

      return false;
    }
  }

  /**
   * Comparing absolute paths makes a relocated cacheDir trigger a reopen; getCacheDir also creates
   * the directory.
   */
  private synchronized boolean needsReopen() {
    return diskCache == null || !diskCache.directory.getAbsolutePath().equals(
            StoragePaths.getCacheDir().getAbsolutePath());
  }

  private synchronized boolean ensureDiskCache() {
    if (needsReopen()) {
      return initDiskCache();
    } else {
      return diskCache != null;
    }
  }

  /**
   * Holds the cache weakly, so a replaced cache can still be collected; the task does nothing once
   * the cache is gone or closed.
   */
  public static final class CacheTrimTask extends WeakReferenceTask<DiskCache> {
    public CacheTrimTask(DiskCache reference) {
      super(reference);
    }

    @Override
    protected void doWork() {
      DiskCache cache = isAlive() ? ref.get() : null;
      if (cache == null || cache.isClosed()) {
        return;
      }

      File dir = cache.directory;
      long dirSize = FileUtils.getTotalSize(dir.listFiles());

      if (cache.size() < dirSize) {
        File[] list = dir.listFiles();
        if (list != null) {
          for (File file : list) {
            try {
              // Stops the scan if the cache is closed partway, for example by a reopen.
              if (cache.isClosed()) {
                break;
              }

              if (file != null) {
                if (file.isDirectory()) {
                  try {
                    FileUtils.deleteContents(file);
                  } catch (Throwable e) {
                    e.printStackTrace();
                  }

                  // noinspection ResultOfMethodCallIgnored
                  file.delete();
                } else {
                  String fileName = file.getName();
                  if (!TextUtils.isEmpty(fileName)) {
                    // For example, "abc.tmp" is checked as key "abc"; the length test keeps a file
                    // named just ".tmp" from becoming an empty key.
                    if (fileName.endsWith(".tmp") && fileName.length() > 4) {
                      fileName = fileName.substring(0, fileName.length() - 4);
                    }

                    if (fileName.contains("journal")) {
                      continue;
                    }

                    // drops files the cache no longer knows about
                    if (!cache.contains(fileName) || cache.get(fileName) == null) {
                      // noinspection ResultOfMethodCallIgnored
                      file.delete();
                    }
                  }
                }
              }
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }

  /**
   * Falls back to new File(cacheDir, key) when there is no cache, when the lookup throws, or when
   * the key has no entry, so the returned file may not exist.
   */
  public synchronized File getFile(String key) {
    if (!ensureDiskCache()) {
      return new File(StoragePaths.getCacheDir(), key);
    }

    DiskCache.Value value;

    try {
      value = diskCache.get(key);
    } catch (Throwable ex) {
      ex.printStackTrace();
      return new File(StoragePaths.getCacheDir(), key);
    }

    return value == null ? new File(StoragePaths.getCacheDir(), key) : value.files[0];
  }
}
