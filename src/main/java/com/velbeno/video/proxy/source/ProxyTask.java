/*
 * Serves a client's byte range from a proxy cache while a background thread fills that cache from
 * a data source. serve pulls 64 KiB chunks through readData, which returns cached bytes once
 * enough are present. Otherwise it starts a fetch thread if none is alive and waits up to a second
 * for notifyDataChanged. fetch appends the source's bytes to the cache and reports progress. When
 * throttled, it pauses while more than 64 KiB beyond the read-ahead mark that readData advances.
 * Separate locks guard the cancelled flag, the running flag, the data wait and the read-ahead
 * mark.
 */
package com.velbeno.video.proxy.source;

import android.os.SystemClock;

import com.velbeno.utility.Preconditions;
import com.velbeno.utility.io.IoUtil;
import com.velbeno.video.proxy.HttpRequest;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyStats;
import com.velbeno.video.proxy.cache.ProxyCache;
import com.velbeno.video.proxy.tools.CacheFileHelper;
import com.velbeno.video.proxy.tools.ProxyCancelledException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProxyTask {

  private final DataSource source;
  private final ProxyCache cache;
  private final boolean throttled;
  private final Object runningLock;
  /**
   * Package-visible so CacheSource can reset cancelled. fetch holds it while appending, so
   * shutdown cannot set the flag in the middle of a write.
   */
  final Object cancelLock;
  private final Object waitLock;
  private final Object progressLock;
  private final AtomicInteger failures;
  private final ProxyListener listener;
  protected final ProxyStats stats;
  /**
   * Volatile because serving threads check and replace it in readData while shutdown clears it.
   */
  private volatile Thread fetchThread;
  private boolean running = true;
  boolean cancelled;
  /**
   * Furthest offset a reader has asked to reach, guarded by progressLock. A throttled fetch waits
   * until this mark catches up.
   */
  private long readAheadEnd;

  public ProxyTask(DataSource source, ProxyCache cache, boolean throttled,
                   ProxyStats stats, ProxyListener listener) {
    this.source = Preconditions.checkNotNull(source);
    this.cache = Preconditions.checkNotNull(cache);
    this.throttled = throttled;
    this.listener = listener;
    this.stats = stats;
    this.runningLock = new byte[0];
    this.cancelLock = new byte[0];
    this.waitLock = new byte[0];
    this.progressLock = new byte[0];
    this.failures = new AtomicInteger();
  }

  public void serve(HttpRequest request, Socket socket) throws IOException {
    OutputStream out = new BufferedOutputStream(socket.getOutputStream());
    long offset = request.rangeStart;
    byte[] buffer = new byte[65536];
    int read;
    while ((read = readData(buffer, offset, buffer.length)) != -1) {
      // Headers are written once, just before the first chunk, using the source info the cache
      // holds by then. If the first read returns -1, no headers are written at all.
      if (offset == request.rangeStart) {
        SourceInfo info = cache.getSourceInfo();
        CacheFileHelper.writeResponseHeaders(out, request, info);
        listener.onProgress(cache.available(), info.totalLength, stats);
      }
      out.write(buffer, 0, read);
      offset += read;
    }
    out.flush();
  }

  private int readData(byte[] buffer, long offset, int length) throws IOException {
    if (isCancelled()) {
      return -1;
    }
    // Marks the reader's position plus one chunk. For example, offset 0 raises readAheadEnd to
    // 65536 and wakes a paused fetch.
    long readAhead = offset + 65536;
    if (throttled) {
      synchronized (progressLock) {
        if (readAhead > readAheadEnd) {
          readAheadEnd = readAhead;
          progressLock.notifyAll();
        }
      }
    }
    while (true) {
      SourceInfo sourceInfo = cache.getSourceInfo();
      // A read is served only when the total length is known and either the cache is complete or a
      // full 64 KiB past offset is cached. Otherwise it waits, even if some bytes at offset are
      // already present.
      if (sourceInfo != null && sourceInfo.totalLength > 0 && (cache.isCompleted() || cache.available() >= offset + 65536)) {
        return cache.read(buffer, offset, 65536);
      }
      if (!isRunning()) {
        throw new IOException("EOF");
      }
      // A thread is started only when none is alive, the task is not cancelled and the cache is
      // incomplete, so readData keeps at most one fetch running per task.
      boolean isTaskRunning = fetchThread != null && fetchThread.getState() != Thread.State.TERMINATED;
      if (!isCancelled() && !cache.isCompleted() && !isTaskRunning) {
        fetchThread = new Thread(new FetchRunnable(), "Source reader for " + source);
        fetchThread.start();
      }
      // Wait until the fetch thread reports new data.
      synchronized (waitLock) {
        try {
          // The one-second timeout makes the loop recheck the cache and flags even if a
          // notification was missed.
          waitLock.wait(1000L);
        } catch (InterruptedException ie) {
          ie.printStackTrace();
        }
      }
    }
  }

  private void notifyDataChanged() {
    synchronized (waitLock) {
      waitLock.notifyAll();
    }
  }

  final void fetch() {
    stats.source = source;
    if (stats.startTime <= 0) {
      stats.startTime = SystemClock.elapsedRealtime();
    }
    try {
      // Fetching resumes at the end of the cached data, so a restarted fetch appends instead of
      // downloading again.
      long startOffset = cache.available();
      stats.startOffset = startOffset;

      SourceInfo sourceInfo = source.open(startOffset, -1);
      cache.setSourceInfo(sourceInfo);

      long length = sourceInfo.totalLength;
      stats.totalLength = length;
      stats.contentLength = sourceInfo.contentLength;

      byte[] buffer = new byte[65536];
      long offset = startOffset;
      int read;
      while ((read = source.read(buffer)) != -1) {
        stats.downloadedBytes += read;
        // Checking cancelled and appending under cancelLock means shutdown, which takes the same
        // lock, cannot slip in between the check and the append.
        synchronized (cancelLock) {
          if (isCancelled()) {
            throw new ProxyCancelledException("User Cancelled.");
          }
          cache.append(buffer, read);
        }
        offset += read;
        if (length > 0) {
          listener.onProgress(offset, length, stats);
        }
        notifyDataChanged();
        if (throttled) {
          // Pause downloading while too far ahead of what the client has read.
          while (offset > readAheadEnd + 65536) {
            synchronized (progressLock) {
              try {
                progressLock.wait();
              } catch (InterruptedException e) {
                break;
              }
            }
          }
        }
      }
      cache.complete();

      // After the stream ends, the totals are rebuilt from bytes actually read, and the end offset
      // becomes the total length. For example, start 1000 plus 9000 bytes read gives 10000.
      SourceInfo newSourceInfo = new SourceInfo(offset, offset - startOffset, sourceInfo.contentType);
      cache.setSourceInfo(newSourceInfo);
      length = newSourceInfo.totalLength;
      stats.totalLength = length;
      stats.contentLength = offset - startOffset;
      stats.endTime = SystemClock.elapsedRealtime();
      stats.costTime = stats.endTime - stats.startTime;
      if (length > 0) {
        listener.onFinish(stats);
      }
    } catch (Throwable e) {
      stats.endTime = SystemClock.elapsedRealtime();
      stats.costTime = stats.endTime - stats.startTime;
      if (isCancelled() || e instanceof ProxyCancelledException) {
        listener.onCancel(stats);
      } else {
        // failures starts at zero and only grows, so every non-cancel error marks the task
        // stopped.
        if (failures.incrementAndGet() > 0) {
          markStopped();
        }
        listener.onError(e, stats);
      }
    } finally {
      IoUtil.closeQuietly(source);
      // Wakes any waiting reader so it sees the finished or failed state at once, instead of after
      // its timeout.
      notifyDataChanged();
    }
  }

  public final void release() {
    shutdown();
    // Unlike shutdown, release also closes the cache.
    IoUtil.closeQuietly(cache);
  }

  public final void shutdown() {
    synchronized (cancelLock) {
      String log = "Shutdown proxy for " + source;
      cancelled = true;
      if (fetchThread != null) {
        // The interrupt ends a throttled fetch's wait on progressLock, letting it reach the cancel
        // check.
        fetchThread.interrupt();
      }
      fetchThread = null;
    }
    markStopped();
  }

  private void markStopped() {
    synchronized (runningLock) {
      running = false;
    }
  }

  public final boolean isRunning() {
    synchronized (runningLock) {
      return running;
    }
  }

  public final boolean isCancelled() {
    synchronized (cancelLock) {
      return cancelled;
    }
  }

  final class FetchRunnable implements Runnable {
    @Override
    public final void run() {
      fetch();
    }
  }
}
