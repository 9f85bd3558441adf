/*
 * Describes a closeable byte source that is opened at an offset with an optional end, read
 * sequentially until -1, and duplicated through copy.
 */
package com.velbeno.video.proxy.source;

import java.io.Closeable;
import java.io.IOException;

public interface DataSource extends Closeable {

  SourceInfo open(long offset, long length) throws IOException;

  int read(byte[] buffer) throws IOException;

  @Override
  void close();

  DataSource copy();
}
