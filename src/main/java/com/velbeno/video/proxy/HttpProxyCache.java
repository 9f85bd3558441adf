/*
 * Serves proxied HTTP requests for one cache entry by letting concurrent clients share a single
 * active task that streams from an HTTP source into a file cache. Each served client raises
 * clientCount in ensureActiveTask and lowers it in releaseClient. When the count falls to zero the
 * task is released, and the next request builds a new one. A separate preload writer can fill the
 * cache ahead of time and is cancelled as soon as a real request arrives; all progress reaches the
 * listeners through one broadcaster.
 */
package com.velbeno.video.proxy;

import android.os.SystemClock;

import com.velbeno.utility.Preconditions;
import com.velbeno.utility.io.IoUtil;
import com.velbeno.video.proxy.cache.FileProxyCache;
import com.velbeno.video.proxy.cache.ProxyCache;
import com.velbeno.video.proxy.source.CacheSource;
import com.velbeno.video.proxy.source.CacheWriter;
import com.velbeno.video.proxy.source.DataSource;
import com.velbeno.video.proxy.source.HttpSource;
import com.velbeno.video.proxy.source.ProxyTask;
import com.velbeno.video.proxy.tools.CacheFileHelper;
import com.velbeno.video.proxy.tools.ListenerBroadcaster;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpProxyCache {
    /**
     * A copy-on-write list, so the broadcaster can iterate while listeners are added from other
     * threads without a ConcurrentModificationException.
     */
    final List<ProxyListener> listeners;
    volatile ProxyTask activeTask;
    final ProxyListener broadcaster;
    volatile CacheWriter preloadTask;
    final ProxyStats statistics;
    final AtomicInteger clientCount;
    private final ProxyConfig config;

    public HttpProxyCache(String key, ProxyConfig proxyConfig) {
        // The key is only checked for null; it is not stored.
        Preconditions.checkNotNull(key);
        config = Preconditions.checkNotNull(proxyConfig);
        listeners = new CopyOnWriteArrayList<ProxyListener>();
        broadcaster= new ListenerBroadcaster(listeners);
        statistics = new ProxyStats();
        clientCount = new AtomicInteger(0);
    }

    public final void processRequest(HttpRequest request, Socket socket) {
        boolean counted = false;
        try {
            // An unfinished preload is cancelled before the client's task is set up; a finished
            // one is left as it is.
            if (preloadTask != null && !preloadTask.isFinished())
            {
                preloadTask.cancel();
            }

            ensureActiveTask(request);
            counted = true;

            // Blocks the calling thread until serving ends or throws; any Throwable is printed,
            // and the socket is closed in every case.
            activeTask.serve(request, socket);

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // A client whose task could not be built was never counted, so it releases nothing.
            if (counted) {
                releaseClient();
            }
            IoUtil.close(socket);
        }
    }

    /**
     * Synchronized with releaseClient, so a release cannot clear the task between this check and
     * the assignment, nor between the check and counting the client. A running task is reused;
     * otherwise a new source and cache are built.
     */
    synchronized void ensureActiveTask(HttpRequest request) throws IOException {
        if(activeTask != null && activeTask.isRunning()) {
            clientCount.incrementAndGet();
            return;
        }

        DataSource source = createSource(request);
        ProxyCache cache = createCache(request);

        activeTask = new CacheSource(source, cache, config.preloadEnabledProvider.get().booleanValue(), statistics, broadcaster);
        clientCount.incrementAndGet();
    }

    /**
     * Does nothing while a preload exists or a task is running. preloadTask is cleared only by
     * shutdown, so even a finished preload blocks later calls until then. Failures while building
     * the source or cache are only printed, while failures during writing are also reported
     * through onFinishWithError.
     */
    public final void startPreload(HttpRequest request) {
        if (preloadTask != null || (activeTask != null && activeTask.isRunning())){
            return;
        }

        try {
            DataSource source = createSource(request);
            ProxyCache cache = createCache(request);

            preloadTask = new CacheWriter(source, cache, statistics, broadcaster);
            CacheWriter writer = preloadTask;
            // Keeps an earlier start time if the stats already hold one.
            if (writer.stats.startTime <= 0L) {
                writer.stats.startTime = SystemClock.elapsedRealtime();
            }
            try {
                // Example: with 4096 bytes cached, rangeEnd 8192 and an incomplete cache,
                // writeRange(4096, 8192) runs; a complete cache or available at or past the end
                // records the end time and reports onResume instead.
                long available = writer.cache.available();
                long end = request.rangeEnd;
                // Only fetch when the cached part does not yet reach the requested end
                if (!writer.cache.isCompleted() && available < end) {
                    writer.writeRange(available, end);
                } else {
                    writer.stats.endTime = SystemClock.elapsedRealtime();
                    writer.listener.onResume(writer.stats);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                writer.listener.onFinishWithError(t, writer.stats);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The HTTP source is wrapped by the configured processor factory; with
     * ProxyConfig.ProxyFactory that is a DelegatingSource around it.
     */
    DataSource createSource(HttpRequest request) {
        DataSource source = new HttpSource(config.httpClient, request.host, request.hostHeader, request.headers, config.headerProvider);

        return config.processorFactory.create(source);
    }

    ProxyCache createCache(HttpRequest request) throws IOException {
        // The cache file is chosen by CacheFileHelper from the config and the request path.
        File cacheFile = CacheFileHelper.getCacheFile(config, request.path);

        return new FileProxyCache(request.path, cacheFile, config.sourceFactory, config.connector);
    }

    /**
     * Holds the same lock as ensureActiveTask, and decrements only while a task exists. Example:
     * two clients share a task; the first release leaves 1, and the second reaches 0, which
     * releases and clears the task.
     */
    synchronized void releaseClient() {
        if(activeTask != null) {
            int clients = clientCount.decrementAndGet();
            if (clients <= 0) {
                activeTask.release();
                activeTask = null;
            }
        }
    }

    /**
     * Releases and clears both tasks and zeroes the count, so the next request builds a fresh
     * task.
     */
    public final void shutdown() {
        if(activeTask != null) {
            activeTask.release();
            activeTask = null;
        }

        if(preloadTask != null) {
            preloadTask.cancel();
            preloadTask = null;
        }
        clientCount.set(0);
    }
}
