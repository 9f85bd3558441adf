package com.kwai.sdk.libkpg;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for the KPG and FFmpeg native libraries, which are Android builds and cannot
 * load on a host JVM: KpgUtil loads no library, Qy265 stays off and every native decode fails, so
 * KPG images are undecodable while the rest of the image pipeline works.
 */
@Implements(KpgUtil.class)
public class ShadowKpgUtil {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void enableQy265(boolean enabled, Context context) {
    }

    @Implementation
    protected static boolean isQy265ActuallyEnabled() {
        return false;
    }

    @Implementation
    protected static boolean native_decode_inplace(Bitmap bitmap, byte[] kwvcPayload, int kwvcPayloadLen,
                                                   int encodedWidth, int encodedHeight) {
        return false;
    }
}
