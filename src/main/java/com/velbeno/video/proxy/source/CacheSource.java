/*
 * Serves a proxied HTTP request either through the cache-backed path in ProxyTask or, when the
 * requested range starts far past the cached bytes, by streaming straight from a new copy of the
 * source. Taking the direct path shuts down the task's background fetch, and the cache path clears
 * the cancel flag before delegating.
 */
package com.velbeno.video.proxy.source;

import com.velbeno.video.proxy.HttpRequest;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;
import com.velbeno.video.proxy.cache.ProxyCache;
import com.velbeno.video.proxy.tools.CacheFileHelper;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public final class CacheSource extends ProxyTask {

  private final DataSource source;

  private final ProxyCache cache;

  public CacheSource(DataSource source, ProxyCache cache, boolean throttled,
                     ProxyStats stats,
                     ProxyListener listener) {
    super(source, cache, throttled, stats, listener);
    this.source = source;
    this.cache = cache;
  }

  @Override
  public final void serve(HttpRequest request, Socket socket) throws IOException {
    // 2097152 bytes is 2 MiB, so a range starting at 5 MiB with 4 MiB cached (5 < 4 + 2) still
    // uses the cache, while one starting at 7 MiB goes direct. Requests without a range, or with a
    // completed cache, always use the cache.
    boolean useCache = cache.isCompleted()
        || !request.hasRange
        || request.rangeStart < cache.available() + 2097152L;
    if (useCache) {
      if (isCancelled()) {
        synchronized (cancelLock) {
          cancelled = false;
        }
      }
      super.serve(request, socket);
    } else {
      // The requested range lies far beyond the cached data: stream it directly from a fresh source.
      if (!isCancelled()) {
        // Stopping the task also marks it not running. After that, a later cache-path read that
        // the cache cannot satisfy fails with EOF.
        shutdown();
      }
      final OutputStream out = new BufferedOutputStream(socket.getOutputStream());
      long position = request.rangeStart;
      // A copy is opened so the task's own source instance is left alone, and the finally block
      // closes the copy even if writing to the socket fails.
      final DataSource connection = source.copy();
      try {
        final SourceInfo sourceInfo = connection.open(position, -1);
        CacheFileHelper.writeResponseHeaders(out, request, sourceInfo);
        byte[] bytes = new byte[65536];
        int read;
        while ((read = connection.read(bytes)) != -1) {
          out.write(bytes, 0, read);
        }
        out.flush();
      } finally {
        connection.close();
      }
    }
  }
}
