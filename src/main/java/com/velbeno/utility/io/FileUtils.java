package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

  /** Bytes free for this app on the file system that holds path. */
  public static long getAvailableBytes(String path) {
    return new File(path).getUsableSpace();
  }

  /** Total length of the given files, folders counted with all they hold; null counts as empty. */
  public static long getTotalSize(File[] files) {
    long total = 0;
    if (files != null) {
      for (File file : files) {
        total += file.isDirectory() ? getTotalSize(file.listFiles()) : file.length();
      }
    }
    return total;
  }

  /** Deletes everything inside dir, keeping dir itself. */
  public static void deleteContents(File dir) throws IOException {
    File[] files = dir.listFiles();
    if (files == null) {
      throw new IOException("not a readable directory: " + dir);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        deleteContents(file);
      }
      if (!file.delete() && file.exists()) {
        throw new IOException("failed to delete " + file);
      }
    }
  }
}
