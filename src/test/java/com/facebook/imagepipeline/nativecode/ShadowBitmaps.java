package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for the bitmap copy in Fresco's native image pipeline library (an Android
 * build that cannot load on a host JVM): postprocessed images (the blurred backgrounds) are copied
 * through Java arrays, so postprocessors run on the host as on a device.
 */
@Implements(Bitmaps.class)
public class ShadowBitmaps {

    @Implementation
    protected static void nativeCopyBitmap(Bitmap destination, int destinationStride, Bitmap source, int sourceStride, int rows) {
        int width = source.getWidth();
        int[] pixels = new int[width * rows];
        source.getPixels(pixels, 0, width, 0, 0, width, rows);
        destination.setPixels(pixels, 0, width, 0, 0, width, rows);
    }
}
