package com.velbeno.channelx.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads an image blurred into a drawee view.
 */
public final class BlurImageUtil {

    private BlurImageUtil() {
    }

    /**
     * Box-blurs the image at url with the given radius, repeated iterations times.
     */
    public static void loadBlurImage(SimpleDraweeView view, String url, int iterations, int radius) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostProcessor(radius, view.getContext(), iterations))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
