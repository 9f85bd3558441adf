package com.velbeno.channelx.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class ExtendedImageRequest extends ImageRequest {
  String cacheKey;

  protected ExtendedImageRequest(ImageRequestBuilder builder, String cacheKey) {
    super(builder);
    this.cacheKey = cacheKey;
  }
}
