package com.velbeno.utility.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing without throwing: close logs a failure, closeQuietly ignores it. Both accept null.
 */
public final class IoUtil {
  private IoUtil() {
  }

  public static void close(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }
}
