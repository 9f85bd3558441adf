package com.velbeno.utility.cache;

import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A size-bounded cache of files in one folder. An entry is valueCount files named key, key.1,
 * key.2, ...; files ending in .tmp are being written. The "journal" file holds the app version
 * and value count; when they change, the folder is emptied. On open, and on close(true), the least
 * recently used entries are deleted until the entries fit in maxSize.
 */
public final class DiskCache {

  public final File directory;
  private final int valueCount;
  private final long maxSize;
  private boolean closed;

  private DiskCache(File directory, int valueCount, long maxSize) {
    this.directory = directory;
    this.valueCount = valueCount;
    this.maxSize = maxSize;
  }

  public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize)
      throws IOException {
    if (valueCount <= 0 || maxSize <= 0) {
      throw new IllegalArgumentException("valueCount and maxSize must be positive");
    }
    directory.mkdirs();
    if (!directory.isDirectory()) {
      throw new IOException("cannot create " + directory);
    }
    File journal = new File(directory, "journal");
    byte[] header = (appVersion + " " + valueCount + "\n").getBytes("UTF-8");
    if (!journal.isFile() || !Arrays.equals(header, readAll(journal))) {
      FileUtils.deleteContents(directory);
      FileOutputStream out = new FileOutputStream(journal);
      try {
        out.write(header);
      } finally {
        out.close();
      }
    }
    DiskCache cache = new DiskCache(directory, valueCount, maxSize);
    cache.trimToSize();
    return cache;
  }

  private static byte[] readAll(File file) throws IOException {
    byte[] data = new byte[(int) file.length()];
    FileInputStream in = new FileInputStream(file);
    try {
      int read = 0;
      while (read < data.length) {
        int n = in.read(data, read, data.length - read);
        if (n < 0) {
          break;
        }
        read += n;
      }
      return data;
    } finally {
      in.close();
    }
  }

  private File[] files(String key) {
    File[] files = new File[valueCount];
    for (int i = 0; i < valueCount; i++) {
      files[i] = new File(directory, i == 0 ? key : key + "." + i);
    }
    return files;
  }

  private static boolean isEntryName(String name) {
    return !name.endsWith(".tmp") && !name.contains("journal");
  }

  public synchronized boolean contains(String key) {
    return !closed && isEntryName(key) && files(key)[0].isFile();
  }

  /** The entry's files, or null when key has none; marks the entry as used. */
  public synchronized Value get(String key) {
    if (!contains(key)) {
      return null;
    }
    File[] files = files(key);
    files[0].setLastModified(System.currentTimeMillis());
    return new Value(files);
  }

  /** Bytes held by the entries (files being written and the journal left out). */
  public synchronized long size() {
    long size = 0;
    for (File file : entryFiles()) {
      size += file.length();
    }
    return size;
  }

  private List<File> entryFiles() {
    List<File> result = new ArrayList<>();
    File[] files = directory.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isFile() && isEntryName(file.getName())) {
          result.add(file);
        }
      }
    }
    return result;
  }

  private void trimToSize() {
    List<File> files = entryFiles();
    Collections.sort(files, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
      }
    });
    long size = size();
    for (File file : files) {
      if (size <= maxSize) {
        break;
      }
      size -= file.length();
      file.delete();
    }
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  /** Closes the cache; with trim, first deletes the least recently used entries over maxSize. */
  public synchronized void close(boolean trim) {
    if (trim && !closed) {
      trimToSize();
    }
    closed = true;
  }

  public static final class Value {
    public final File[] files;

    Value(File[] files) {
      this.files = files;
    }
  }
}
