package com.velbeno.video.proxy.cache;

import com.velbeno.utility.io.IoUtil;
import com.velbeno.video.proxy.source.SourceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A cache in a file. Bytes are appended to "<file>.download"; complete renames it to the file
 * itself, so the file exists only when the whole resource is cached. The source's length and
 * content type are kept in "<file>.info", so a cached resource is served again without its origin.
 */
public final class FileProxyCache implements ProxyCache {
  private final File file;
  private final File infoFile;
  private RandomAccessFile data;
  private SourceInfo sourceInfo;
  private boolean completed;

  public FileProxyCache(String key, File file, SourceFactory sourceFactory, Connector connector) throws IOException {
    this.file = file;
    this.infoFile = new File(file.getPath() + ".info");
    File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    completed = file.exists();
    data = new RandomAccessFile(completed ? file : downloadFile(), completed ? "r" : "rw");
    if (infoFile.exists()) {
      DataInputStream in = new DataInputStream(new FileInputStream(infoFile));
      try {
        long total = in.readLong();
        sourceInfo = new SourceInfo(total, total, in.readUTF());
      } finally {
        IoUtil.closeQuietly(in);
      }
    }
  }

  private File downloadFile() {
    return new File(file.getPath() + ".download");
  }

  @Override
  public synchronized long available() throws IOException {
    return data.length();
  }

  @Override
  public synchronized boolean isCompleted() {
    return completed;
  }

  @Override
  public synchronized SourceInfo getSourceInfo() {
    return sourceInfo;
  }

  /**
   * An info with a known length and content type is also written to the info file.
   */
  @Override
  public synchronized void setSourceInfo(SourceInfo info) {
    sourceInfo = info;
    if (info.totalLength <= 0 || info.contentType == null) {
      return;
    }
    DataOutputStream out = null;
    try {
      out = new DataOutputStream(new FileOutputStream(infoFile));
      out.writeLong(info.totalLength);
      out.writeUTF(info.contentType);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IoUtil.closeQuietly(out);
    }
  }

  @Override
  public synchronized int read(byte[] buffer, long offset, int length) throws IOException {
    if (completed && offset >= data.length()) {
      return -1;
    }
    data.seek(offset);
    return data.read(buffer, 0, length);
  }

  @Override
  public synchronized void append(byte[] bytes, int length) throws IOException {
    if (completed) {
      throw new IOException("Cache of " + file + " is complete");
    }
    data.seek(data.length());
    data.write(bytes, 0, length);
  }

  @Override
  public synchronized void complete() throws IOException {
    if (completed) {
      return;
    }
    data.close();
    File download = downloadFile();
    if (!download.renameTo(file)) {
      throw new IOException("Cannot rename " + download + " to " + file);
    }
    data = new RandomAccessFile(file, "r");
    completed = true;
  }

  @Override
  public synchronized void close() {
    IoUtil.closeQuietly(data);
  }
}
