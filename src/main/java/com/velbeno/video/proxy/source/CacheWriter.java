/*
 * Downloads one byte range from a data source into a proxy cache on the calling thread, recording
 * sizes and timing in shared stats and reporting success, cancel or error to a listener. One lock
 * guards the finished flag, so a cancel from another thread stops the loop between appended
 * buffers. After writeRange returns, the writer is always marked finished.
 */
package com.velbeno.video.proxy.source;

import android.os.SystemClock;

import com.velbeno.utility.io.IoUtil;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;
import com.velbeno.video.proxy.cache.ProxyCache;
import com.velbeno.video.proxy.tools.ProxyCancelledException;

public final class CacheWriter {

  public final ProxyCache cache;
  public final ProxyListener listener;
  public final ProxyStats stats;
  private final DataSource source;
  /**
   * Monitor for finished. It is held around each append, so a cancel cannot interleave with
   * writing one buffer.
   */
  private final Object lock = new byte[0];
  private boolean finished;

  public CacheWriter(DataSource source, ProxyCache cache, ProxyStats stats, ProxyListener listener) {
    this.source = source;
    this.cache = cache;
    this.stats = stats;
    this.listener = listener;
  }

  public void writeRange(long rangeStart, long rangeEnd) {

    try {
      stats.cacheOffset = rangeStart;
      SourceInfo info = source.open(rangeStart, rangeEnd);
      stats.totalLength = info.totalLength;
      stats.cacheContentLength = info.contentLength;

      cache.setSourceInfo(info);
      byte[] buffer = new byte[65536];
      int readBytes;
      long length = 0;

      while ((readBytes = source.read(buffer)) != -1) {
        synchronized (lock) {
          if (isFinished()) {
            throw new ProxyCancelledException("User Cancelled.");
          } else {
            cache.append(buffer, readBytes);
            length += readBytes;
          }
        }
      }

      // The cache is marked complete only when the range reached the end of the resource. For
      // example, start 1000 plus 9000 bytes read equals a total of 10000. With an unknown total (0
      // or less), it is never marked complete.
      if (info.totalLength > 0 && rangeStart + length == info.totalLength) {
        cache.complete();
      }

      stats.cachedBytes = length;
      stats.cacheContentLength = length;
      stats.cacheEndTime = SystemClock.elapsedRealtime();
      listener.onResume(stats);
    } catch (Throwable e) {
      stats.cacheEndTime = SystemClock.elapsedRealtime();
      // A cancel that interrupts open or read may surface as some other exception; checking
      // finished still reports it as a cancel rather than an error.
      if (isFinished() || e instanceof ProxyCancelledException) {
        listener.onCancel(stats);
      } else {
        listener.onFinishWithError(e, stats);
      }
    } finally {
      IoUtil.closeQuietly(source);
      synchronized (lock) {
        finished = true;
      }
    }
  }

  public final boolean isFinished() {
    synchronized (lock) {
      return finished;
    }
  }

  public final void cancel() {
    synchronized (lock) {
      finished = true;
    }
  }

}
