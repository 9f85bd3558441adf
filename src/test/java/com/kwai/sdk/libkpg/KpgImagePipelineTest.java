package com.kwai.sdk.libkpg;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormatChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class KpgImagePipelineTest {

    private static byte[] header(String form) {
        return ("RIFF\u0020\0\0\0" + form + "KWVC").getBytes();
    }

    @Test
    public void appStartInitialisesFrescoWithTheKpgDecoder() throws Exception {
        assertTrue(Fresco.hasBeenInitialized());
        assertSame(KpgImageFormat.KPG_FORMAT,
                ImageFormatChecker.getImageFormat(new ByteArrayInputStream(header("KPGB"))));
    }

    @Test
    public void otherRiffHeadersAndShortHeadersAreRefused() {
        KpgFormatChecker checker = new KpgFormatChecker();
        assertNull(checker.determineFormat(header("WEBP"), 12));
        assertNull(checker.determineFormat(header("KPGB"), 11));
    }
}
