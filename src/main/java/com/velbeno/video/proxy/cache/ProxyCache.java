package com.velbeno.video.proxy.cache;

import com.velbeno.video.proxy.source.SourceInfo;

import java.io.Closeable;
import java.io.IOException;

/**
 * The cached bytes of one resource, filled by appending from the start, with the source's info.
 */
public interface ProxyCache extends Closeable {
  long available() throws IOException;

  boolean isCompleted();

  SourceInfo getSourceInfo();

  void setSourceInfo(SourceInfo info);

  /** Reads up to length bytes at offset; -1 once a completed cache has nothing left there. */
  int read(byte[] buffer, long offset, int length) throws IOException;

  void append(byte[] data, int length) throws IOException;

  void complete() throws IOException;

  @Override
  void close();
}
