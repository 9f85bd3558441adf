/*
 * An image request that carries a cacheKey, which CacheKeyFactory uses in place of the source URI.
 */
package com.velbeno.channelx.image;

import com.facebook.imagepipeline.request.ImageRequest;

public final class ExtendedImageRequest extends ImageRequest {
  String cacheKey;

  protected ExtendedImageRequest() {
    super(null);
  }
}
