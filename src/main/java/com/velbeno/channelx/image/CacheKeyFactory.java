package com.velbeno.channelx.image;

import android.net.Uri;

import com.facebook.imagepipeline.b.f;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kwai.sdk.libkpg.common.KpgCacheKey;

final public class CacheKeyFactory implements f {
  @Override
  public com.facebook.cache.common.a_2 a(ImageRequest request, Object callerContext) {
    return new com.facebook.imagepipeline.b.c(cacheKeySource(request), request.h,
            request.i, request.g, null, null, callerContext);
  }

  @Override
  public com.facebook.cache.common.a_2 b(ImageRequest request, Object callerContext) {
    final com.facebook.imagepipeline.request.c postprocessor = request.m;
    String postprocessorName = null;
    com.facebook.cache.common.a_2 postprocessorKey = null;

    if (postprocessor != null) {
      postprocessorKey = postprocessor.a();
      postprocessorName = postprocessor.getClass().getName();
    }

    return new com.facebook.imagepipeline.b.c(cacheKeySource(request), request.h,
            request.i, request.g, postprocessorKey, postprocessorName, callerContext);
  }

  @Override
  public com.facebook.cache.common.a_2 c(ImageRequest request, Object callerContext) {
    return a(request, request.b, callerContext);
  }

  @Override
  public com.facebook.cache.common.a_2 a(ImageRequest request, Uri sourceUri, Object callerContext) {
    return new KpgCacheKey(cacheKeySource(request), callerContext);
  }

  private static String cacheKeySource(ImageRequest request) {
    return request instanceof ExtendedImageRequest ?
            ((ExtendedImageRequest) request).cacheKey : request.b.toString();
  }
}
