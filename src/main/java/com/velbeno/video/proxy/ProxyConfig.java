/*
 * Bundles the video proxy's dependencies into one immutable object that HttpProxyCache reads when
 * it builds sources, caches and tasks. The nested classes supply a header provider that adds
 * nothing and a processor factory that only wraps a source. Builder holds the same settings in
 * public mutable fields, together with a Context fixed at construction.
 */
package com.velbeno.video.proxy;

import android.content.Context;

import com.velbeno.utility.Supplier;
import com.velbeno.video.proxy.cache.Connector;
import com.velbeno.video.proxy.cache.ProxyLogger;
import com.velbeno.video.proxy.cache.SourceFactory;
import com.velbeno.video.proxy.source.DataSource;
import com.velbeno.video.proxy.source.DelegatingSource;
import com.velbeno.video.proxy.source.HeaderProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public final class ProxyConfig
{
    public final ProxyLogger logger;
    public final Connector connector;
    public final File cacheDir;
    public final Supplier<Long> cacheSizeProvider;
    public final OkHttpClient httpClient;
    public final DelegatingSource.Factory processorFactory;
    public final SourceFactory sourceFactory;
    public final ExecutorService requestExecutor;
    public final ExecutorService sourceExecutor;
    public final HeaderProvider headerProvider;
    /**
     * Queried each time HttpProxyCache builds a new task, so a supplier whose value changes
     * affects only tasks built after the change.
     */
    public final Supplier<Boolean> preloadEnabledProvider;

    /**
     * Stores each argument as given, with no null checks.
     */
    public ProxyConfig(OkHttpClient client, File cacheDir, SourceFactory sourceFactory, Connector connector, DelegatingSource.Factory factory, ProxyLogger logger, HeaderProvider headerProvider, ExecutorService requestExecutor, ExecutorService sourceExecutor, Supplier<Long> cacheSizeProvider, Supplier<Boolean> preloadEnabledProvider)
    {
        this.httpClient = client;
        this.cacheDir = cacheDir;
        this.sourceFactory = sourceFactory;
        this.connector = connector;
        this.processorFactory = factory;
        this.logger = logger;
        this.headerProvider = headerProvider;
        this.requestExecutor = requestExecutor;
        this.sourceExecutor = sourceExecutor;
        this.cacheSizeProvider = cacheSizeProvider;
        this.preloadEnabledProvider = preloadEnabledProvider;
    }

    /**
     * Returns a new, empty, mutable map on each call, so a caller can add to it without affecting
     * other calls.
     */
    public static final class EmptyHeaderProvider implements HeaderProvider
    {
        @Override
        public final Map<String, String> getHeaders()
        {
            return new HashMap<String, String>();
        }
    }
    /**
     * Wraps each source in a plain DelegatingSource.
     */
    public static final class ProxyFactory implements DelegatingSource.Factory
    {
        @Override
        public final DelegatingSource create(DataSource source)
        {
            return new DelegatingSource(source);
        }
    }
    /**
     * Settings are public fields assigned directly; only the Context is fixed at construction.
     */
    public static final class Builder
    {
        public File cacheDir;
        public ProxyLogger logger;
        public SourceFactory sourceFactory;
        public Connector connector;
        public HeaderProvider headerProvider;
        public ExecutorService requestExecutor;
        public ExecutorService sourceExecutor;
        public Supplier<Long> cacheSizeProvider;
        public OkHttpClient httpClient;
        public DelegatingSource.Factory processorFactory;
        public Supplier<Boolean> preloadEnabledProvider;
        public final Context context;

        public Builder(Context context, byte marker)
        {
            this(context);
        }

        private Builder(Context context)
        {
            this.context = context;
        }
    }
}
