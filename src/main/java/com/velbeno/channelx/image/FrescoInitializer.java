package com.velbeno.channelx.image;

import android.content.Context;

import com.facebook.common.internal.h;
import com.facebook.imagepipeline.core.g;
import com.facebook.imagepipeline.memory.n;
import com.facebook.imagepipeline.memory.o;
import com.kwai.sdk.libkpg.KpgBitmapDecoder;
import com.kwai.sdk.libkpg.KpgFormatChecker;
import com.kwai.sdk.libkpg.KpgImageFormat;
import com.kwai.sdk.libkpg.KpgUtil;
import com.kwai.sdk.libkpg.common.KpgContextHolder;
import com.velbeno.channelx.Application;
import com.velbeno.retrofit.utils.RequestInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.k;
import okhttp3.l;
import okhttp3.u;

public final class FrescoInitializer {
  static final class OkHttpClientSupplier implements com.facebook.imagepipeline.backends.okhttp3.a_2 {
    u client;

    @Override public synchronized u a() {
      if (client == null) {
        final u.a_2 builder = new u.a_2();

        // keeps no cookies
        builder.i = new l() {
          @Override
          public void a(List<k> cookies) {
          }

          @Override
          public List<k> a(HttpUrl url) {
            return Collections.emptyList();
          }
        };

        client = builder.a(new RequestInterceptor()).a();
      }

      return client;
    }
  }

  static final class NativeLibLoader implements com.facebook.common.e.a_2.b {
    NativeLibLoader() {}

    @Override
    public void a(String libraryName) {
      com.getkeepsafe.relinker.b.a().a(Application.getInstance(), libraryName, sg.velbeno.BuildInfo.VERSION, null);
    }
  }

  static final class AlwaysTrueSupplier implements h {
    @Override
    public Object a() {
      return true;
    }
  }

  public static void initialize(Context context) {
    com.facebook.common.e.a_2.a(new NativeLibLoader());

    HashSet<com.facebook.imagepipeline.e.b> requestListeners = new HashSet<>();

    try {
      KpgContextHolder.appContext = Application.getInstance();
      KpgUtil.enableQy265(false, Application.getInstance());

      o mPool = new o(n.a().a());
      OkHttpClientSupplier okClientSup = new OkHttpClientSupplier();

      g.a_2 configBuilder = com.facebook.imagepipeline.core.g.a(context);
      configBuilder.n = new com.facebook.imagepipeline.backends.okhttp3.b(okClientSup);
      configBuilder.r = requestListeners;

      configBuilder.d = new CacheKeyFactory();

      com.facebook.cache.disk.b.a_2 diskCacheBuilder = com.facebook.cache.disk.b.a(context);
      diskCacheBuilder.d = 10 * 1024 * 1024;
      configBuilder.t = diskCacheBuilder.a();
      configBuilder.c = com.facebook.common.internal.g.a(new MemoryCacheParamsSupplier());

      configBuilder.k = new AlwaysTrueSupplier();

      configBuilder.p = mPool;

      com.facebook.imagepipeline.decoder.c.a_2 decoderBuilder = new com.facebook.imagepipeline.decoder.c.a_2();
      com.facebook.c.c kpgFormat = KpgImageFormat.KPG_FORMAT;
      KpgFormatChecker kpgChecker = new KpgFormatChecker();
      KpgBitmapDecoder kpgDecoder = new KpgBitmapDecoder(mPool);
      if (decoderBuilder.b == null) {
        decoderBuilder.b = new ArrayList<>();
      }
      decoderBuilder.b.add(kpgChecker);
      if (decoderBuilder.a == null) {
        decoderBuilder.a = new HashMap<>();
      }
      decoderBuilder.a.put(kpgFormat, kpgDecoder);
      configBuilder.v = new com.facebook.imagepipeline.decoder.c(decoderBuilder, (byte) 0);

      configBuilder.f = true;

      com.facebook.drawee.a.a.c.a(context, configBuilder.a());
      initialized = true;
    } catch (Throwable e) {
      initialized = false;
      e.printStackTrace();
    }
  }

  private static volatile boolean initialized = false;
}
