package com.velbeno.channelx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheKeyFactoryTest {

    private static ImageRequestBuilder source(String url) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    }

    @Test
    public void requestsGivenOneCacheKeyShareTheirCachedImage() {
        CacheKeyFactory factory = new CacheKeyFactory();
        ImageRequest first = new ExtendedImageRequest(source("http://127.0.0.1/c.jpg?sign=1"), "cover-7");
        ImageRequest second = new ExtendedImageRequest(source("http://127.0.0.1/c.jpg?sign=2"), "cover-7");
        ImageRequest plain = ImageRequest.fromUri("http://127.0.0.1/c.jpg?sign=1");

        assertEquals(factory.getEncodedCacheKey(first, null), factory.getEncodedCacheKey(second, null));
        assertEquals(factory.getBitmapCacheKey(first, null), factory.getBitmapCacheKey(second, null));
        assertNotEquals(factory.getEncodedCacheKey(first, null), factory.getEncodedCacheKey(plain, null));
    }
}
