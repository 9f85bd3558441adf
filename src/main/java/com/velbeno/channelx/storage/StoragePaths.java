/*
 * Keeps the app's storage directories as static Files. They default to fixed paths on primary
 * external storage and in the app's external cache area. relocate moves them under a new root and
 * a new data directory, keeping each folder's name. The getters create their directory when it is
 * missing.
 */
package com.velbeno.channelx.storage;

import com.velbeno.channelx.Application;

import java.io.File;

public final class StoragePaths {
  private static File rootDir = new File("/storage/emulated/0/ChannelX");
  private static File filterDir = new File("/storage/emulated/0/ChannelX/.filter");
  private static File musicDir = new File("/storage/emulated/0/ChannelX/.music");
  private static File photoDownloadDir = new File("/storage/emulated/0/ChannelX/.photo_download");
  private static File videoContextDir = new File("/storage/emulated/0/ChannelX/.video_context");
  private static File diagnosisDir = new File("/storage/emulated/0/ChannelX/.diagnosis");

  /**
   * Loading this class calls Application.getInstance().getPackageName(), so the application
   * instance must already exist.
   */
  private static File filesDir = new File("/storage/emulated/0/Android/data/"
          + Application.getInstance().getPackageName() + "/cache/.files");
  public static File cacheDir = new File("/storage/emulated/0/Android/data/"
          + Application.getInstance().getPackageName() + "/cache/.cache");
  public static File videoCacheDir = new File("/storage/emulated/0/Android/data/"
          + Application.getInstance().getPackageName() + "/cache/.video_cache");
  public static File recordDir = new File("/storage/emulated/0/Android/data/"
          + Application.getInstance().getPackageName() + "/cache/.record");

  /**
   * Only each folder's last name part is kept, so with a data path of /x the cache becomes
   * /x/.cache. Existing files stay where they are, and CacheManager reopens on its next call
   * because the path has changed.
   */
  public static void relocate(File root, File data) {
    rootDir = root;
    filterDir = new File(rootDir, filterDir.getName());
    musicDir = new File(rootDir, musicDir.getName());
    photoDownloadDir = new File(rootDir, photoDownloadDir.getName());
    videoContextDir = new File(rootDir, videoContextDir.getName());

    filesDir = new File(data, filesDir.getName());
    cacheDir = new File(data, cacheDir.getName());
    videoCacheDir = new File(data, videoCacheDir.getName());
    recordDir = new File(data, recordDir.getName());
  }

  public static File getFilesDir() {
    if (!filesDir.exists()) {
      filesDir.mkdirs();
    }

    return filesDir;
  }

  /**
   * The result of mkdirs is ignored, so the returned directory may still not exist if creating it
   * failed.
   */
  public static File getCacheDir() {
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }

    return cacheDir;
  }

  public static File getVideoCacheDir() {
    if (!videoCacheDir.exists()) {
      videoCacheDir.mkdirs();
    }

    return videoCacheDir;
  }
}
