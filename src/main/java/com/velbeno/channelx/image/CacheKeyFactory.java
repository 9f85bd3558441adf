/*
 * Supplies the image pipeline's cache keys, each built on one string: an ExtendedImageRequest's
 * cacheKey, or otherwise the request's source URI. Bitmap keys also include the resize, rotation
 * and decode options. Postprocessed keys add the postprocessor's own key and its class name.
 * Encoded keys use only the string and the caller context.
 */
package com.velbeno.channelx.image;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.kwai.sdk.libkpg.common.KpgCacheKey;

final public class CacheKeyFactory implements com.facebook.imagepipeline.cache.CacheKeyFactory {
  @Override
  public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
    return new BitmapMemoryCacheKey(cacheKeySource(request), request.getResizeOptions(),
            request.getRotationOptions(), request.getImageDecodeOptions(), null, null, callerContext);
  }

  @Override
  public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
    final Postprocessor postprocessor = request.getPostprocessor();
    String postprocessorName = null;
    CacheKey postprocessorKey = null;

    if (postprocessor != null) {
      postprocessorKey = postprocessor.getPostprocessorCacheKey();
      postprocessorName = postprocessor.getClass().getName();
    }

    return new BitmapMemoryCacheKey(cacheKeySource(request), request.getResizeOptions(),
            request.getRotationOptions(), request.getImageDecodeOptions(), postprocessorKey, postprocessorName, callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
    return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(ImageRequest request, Uri sourceUri, Object callerContext) {
    return new KpgCacheKey(cacheKeySource(request), callerContext);
  }

  /**
   * Two ExtendedImageRequests with different URIs but the same cacheKey share cache entries.
   */
  private static String cacheKeySource(ImageRequest request) {
    return request instanceof ExtendedImageRequest ?
            ((ExtendedImageRequest) request).cacheKey : request.getSourceUri().toString();
  }
}
