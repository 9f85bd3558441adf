/*
 * Sets up and starts Fresco. Native libraries load through ReLinker, images are fetched over a
 * separate OkHttp client, cache keys come from CacheKeyFactory, and a decoder for KpgImageFormat
 * is added. initialize builds one ImagePipelineConfig and passes it to Fresco.initialize. Any
 * Throwable thrown during setup is logged, initialized is set to false, and nothing is rethrown to
 * the caller.
 */
package com.velbeno.channelx.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SystemLoadLibraryWrapper;
import com.getkeepsafe.relinker.ReLinker;
import com.kwai.sdk.libkpg.KpgBitmapDecoder;
import com.kwai.sdk.libkpg.KpgFormatChecker;
import com.kwai.sdk.libkpg.KpgImageFormat;
import com.kwai.sdk.libkpg.KpgUtil;
import com.kwai.sdk.libkpg.common.KpgContextHolder;
import com.velbeno.channelx.Application;
import com.velbeno.retrofit.interceptor.RequestInterceptor;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class FrescoInitializer {
  /**
   * Builds one client on the first get and returns it after that; get is synchronized, so callers
   * racing on the first call still share a single client.
   */
  static final class OkHttpClientSupplier implements Supplier<OkHttpClient> {
    OkHttpClient client;

    @Override public synchronized OkHttpClient get() {
      if (client == null) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // keeps no cookies
        builder.cookieJar(new CookieJar() {
          @Override
          public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
          }

          @Override
          public List<Cookie> loadForRequest(HttpUrl url) {
            return Collections.emptyList();
          }
        });

        // Every image request passes through RequestInterceptor.
        client = builder.addInterceptor(new RequestInterceptor()).build();
      }

      return client;
    }
  }

  static final class NativeLibLoader implements SystemLoadLibraryWrapper {
    NativeLibLoader() {}

    @Override
    public void loadLibrary(String libraryName) {
      // Sends each SoLoader system library load through ReLinker, with the application context and
      // BuildInfo.VERSION.
      ReLinker.loadLibrary(Application.getInstance(), libraryName, sg.velbeno.BuildInfo.VERSION, null);
    }
  }

  /**
   * Makes prefetching always on.
   */
  static final class AlwaysTrueSupplier implements Supplier<Boolean> {
    @Override
    public Boolean get() {
      return true;
    }
  }

  public static void initialize(Context context) {
    SoLoader.setSystemLoadLibraryWrapper(new NativeLibLoader());

    // The set is left empty, so no request listeners are registered.
    HashSet<RequestListener> requestListeners = new HashSet<>();

    try {
      KpgContextHolder.appContext = Application.getInstance();
      KpgUtil.enableQy265(false, Application.getInstance());

      // One PoolFactory is shared by the pipeline and KpgBitmapDecoder, so both use the same
      // memory pools.
      PoolFactory poolFactory = new PoolFactory(PoolConfig.newBuilder().build());
      OkHttpClientSupplier okHttpClientSupplier = new OkHttpClientSupplier();

      ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
      // Calling get here builds the client during initialization, not on the first fetch.
      configBuilder.setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClientSupplier.get()));
      configBuilder.setRequestListeners(requestListeners);

      configBuilder.setCacheKeyFactory(new CacheKeyFactory());

      DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(context);
      // Only the small-image disk cache is capped, at 10 MB (10,485,760 bytes); the main disk
      // cache keeps its default.
      diskCacheBuilder.setMaxCacheSize(10 * 1024 * 1024);
      configBuilder.setSmallImageDiskCacheConfig(diskCacheBuilder.build());
      configBuilder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier());

      configBuilder.setIsPrefetchEnabledSupplier(new AlwaysTrueSupplier());

      configBuilder.setPoolFactory(poolFactory);

      ImageDecoderConfig.Builder decoderBuilder = ImageDecoderConfig.newBuilder();
      ImageFormat kpgFormat = KpgImageFormat.KPG_FORMAT;
      KpgFormatChecker kpgChecker = new KpgFormatChecker();
      KpgBitmapDecoder kpgDecoder = new KpgBitmapDecoder(poolFactory);
      // KpgFormatChecker recognizes the format, and KpgBitmapDecoder decodes the images it
      // matches.
      decoderBuilder.addDecodingCapability(kpgFormat, kpgChecker, kpgDecoder);
      configBuilder.setImageDecoderConfig(decoderBuilder.build());

      configBuilder.setDownsampleEnabled(true);

      Fresco.initialize(context, configBuilder.build());
      initialized = true;
    } catch (Throwable e) {
      initialized = false;
      e.printStackTrace();
    }
  }

  /**
   * Written only by initialize; volatile, so other threads see the latest result.
   */
  private static volatile boolean initialized = false;
}
