package com.velbeno.video.proxy;

import android.text.TextUtils;

import com.velbeno.utility.io.IoUtil;
import com.velbeno.utility.utils.UrlCodec;
import com.velbeno.video.proxy.tools.CacheFileHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local caching HTTP proxy: a server socket on 127.0.0.1 at a port the system chooses. A proxy
 * URL carries the origin URL and the cache key, each URL-encoded, as its two path parts; each cache
 * key has one HttpProxyCache.
 */
public final class VideoProxyServer implements CacheStorage {
    private final ProxyConfig config;
    private final Map<String, HttpProxyCache> caches = new HashMap<String, HttpProxyCache>();
    private final List<ProxyListener> globalListeners = new CopyOnWriteArrayList<ProxyListener>();
    private final ServerSocket serverSocket;

    public VideoProxyServer(ProxyConfig config) {
        this.config = config;
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptThread = new Thread(new AcceptRunnable(socket), "VideoProxyServer");
            acceptThread.setDaemon(true);
            acceptThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = socket;
    }

    private boolean isRunning() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * The origin URL itself when the server is not running.
     */
    public String getProxyUrl(String url, String key) {
        if (!isRunning()) {
            return url;
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + UrlCodec.encode(url) + "/" + UrlCodec.encode(key);
    }

    public void addListener(ProxyListener listener, String proxyUrl) {
        registerListenerFor(listener, keyOf(proxyUrl));
    }

    public void removeListener(ProxyListener listener) {
        globalListeners.remove(listener);
        synchronized (caches) {
            for (HttpProxyCache cache : caches.values()) {
                cache.listeners.remove(listener);
            }
        }
    }

    /**
     * Stops the transfers of the proxy URL's cache key.
     */
    public void cancel(String proxyUrl) {
        HttpProxyCache cache;
        synchronized (caches) {
            cache = caches.get(keyOf(proxyUrl));
        }
        if (cache != null) {
            cache.shutdown();
        }
    }

    /**
     * Caches the first cacheSizeProvider bytes of the url under the key, in the background.
     */
    public void prefetch(final String url, final String hostHeader, final String key) {
        config.sourceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getCache(key).startPreload(new HttpRequest(url, hostHeader, key, 0, config.cacheSizeProvider.get(), new HashMap<String, String>()));
            }
        });
    }

    @Override
    public boolean isCached(String key) {
        return getCacheFile(key).exists();
    }

    @Override
    public File getCacheFile(String key) {
        return CacheFileHelper.getCacheFile(config, key);
    }

    @Override
    public void registerListenerFor(ProxyListener listener, String cacheKey) {
        getCache(cacheKey).listeners.add(listener);
    }

    /**
     * The listener hears the transfers of every cache key.
     */
    @Override
    public void registerListener(ProxyListener listener) {
        globalListeners.add(listener);
        synchronized (caches) {
            for (HttpProxyCache cache : caches.values()) {
                cache.listeners.add(listener);
            }
        }
    }

    @Override
    public void deleteCache(String cacheKey) {
        HttpProxyCache cache;
        synchronized (caches) {
            cache = caches.remove(cacheKey);
        }
        if (cache != null) {
            cache.shutdown();
        }
        File file = getCacheFile(cacheKey);
        new File(file.getPath() + ".download").delete();
        new File(file.getPath() + ".info").delete();
        file.delete();
    }

    /**
     * Cache files are named by their key, so there is no index to write.
     */
    @Override
    public void writeEntry(String cacheKey, String sourceUrl, String cacheFilePath) {
    }

    /**
     * Stops the server and every transfer.
     */
    @Override
    public void release() {
        IoUtil.close(serverSocket);
        synchronized (caches) {
            for (HttpProxyCache cache : caches.values()) {
                cache.shutdown();
            }
            caches.clear();
        }
    }

    /**
     * As a request does: without a key, the source URL is the key.
     */
    @Override
    public String createCacheKey(String cacheKey, String sourceUrl) {
        return TextUtils.isEmpty(cacheKey) ? sourceUrl : cacheKey;
    }

    /**
     * True when no cache key has a transfer running.
     */
    @Override
    public boolean isComplete() {
        synchronized (caches) {
            for (HttpProxyCache cache : caches.values()) {
                if ((cache.activeTask != null && cache.activeTask.isRunning())
                        || (cache.preloadTask != null && !cache.preloadTask.isFinished())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every byte is written to its file as it arrives, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }

    HttpProxyCache getCache(String key) {
        synchronized (caches) {
            HttpProxyCache cache = caches.get(key);
            if (cache == null) {
                cache = new HttpProxyCache(key, config);
                cache.listeners.addAll(globalListeners);
                caches.put(key, cache);
            }
            return cache;
        }
    }

    /**
     * The cache key of a proxy URL: its path after the encoded origin URL, as HttpRequest parses it.
     */
    private static String keyOf(String proxyUrl) {
        String path = proxyUrl.substring(proxyUrl.indexOf('/', "http://".length()) + 1);
        return UrlCodec.decode(path.substring(path.indexOf('/') + 1));
    }

    void handle(Socket socket) {
        try {
            HttpRequest request = HttpRequest.parse(socket.getInputStream());
            getCache(request.path).processRequest(request, socket);
        } catch (Exception e) {
            e.printStackTrace();
            IoUtil.close(socket);
        }
    }

    final class AcceptRunnable implements Runnable {
        private final ServerSocket socket;

        AcceptRunnable(ServerSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    config.requestExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            handle(client);
                        }
                    });
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
