package com.velbeno.utility.utils;

import android.content.Context;
import android.os.Environment;

public final class StorageUtils {

  /** True when external storage is mounted writable and this app has its folder there. */
  public static boolean isStorageAvailable(Context context) {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        && context.getExternalCacheDir() != null;
  }
}
