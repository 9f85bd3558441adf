/*
 * Loads an image into a drawee view, blurring the decoded bitmap before it is shown. loadBlurImage
 * builds a Fresco request with a BlurPostprocessor, then installs a controller for it on the view.
 */
package com.velbeno.channelx.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.filter.RenderScriptBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads an image blurred into a drawee view.
 */
public final class BlurImageUtil {

    private BlurImageUtil() {
    }

    /**
     * Box-blurs the image at url, iterations times; the radius is capped at the blur filter's
     * largest (25).
     */
    public static void loadBlurImage(SimpleDraweeView view, String url, int iterations, int radius) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostprocessor(iterations, Math.min(radius, RenderScriptBlurFilter.BLUR_MAX_RADIUS)))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    /**
     * Keeps the iteration count and the already-capped radius for every bitmap it processes.
     */
    private static final class BlurPostprocessor extends BasePostprocessor {
        private final int iterations;
        private final int radius;

        BlurPostprocessor(int iterations, int radius) {
            this.iterations = iterations;
            this.radius = radius;
        }

        @Override
        public void process(Bitmap bitmap) {
            // Blurs the bitmap the pipeline passes in, in place, so no new bitmap is allocated.
            IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, radius);
        }
    }
}
