/*
 * Wraps another data source and forwards open, read and close to it unchanged; copy copies the
 * wrapped source and wraps the result again. The nested factory interface builds such a wrapper
 * around a given source.
 */
package com.velbeno.video.proxy.source;

import java.io.IOException;

public final class DelegatingSource implements DataSource {

  public final DataSource upstream;

  public DelegatingSource(DataSource upstream) {
    this.upstream = upstream;
  }

  @Override
  public final SourceInfo open(long offset, long length) throws IOException {
    return upstream.open(offset, length);
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    return upstream.read(buffer);
  }

  @Override
  public final void close() {
    upstream.close();
  }

  @Override
  public final DataSource copy() {
    return new DelegatingSource(upstream.copy());
  }
  
  public interface Factory {
    DelegatingSource create(DataSource source);
  }
}
