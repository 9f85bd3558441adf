package com.kwai.sdk.libkpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormatChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import sg.velbeno.widget.JoyoDraweeView;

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

        JoyoDraweeView view = new JoyoDraweeView(RuntimeEnvironment.getApplication());
        Uri cover = Uri.parse("http://127.0.0.1:1/cover.kpg");
        view.setImageURI(cover);
        assertNotNull(view.getController());
        assertEquals(cover, view.getUri());
    }

    @Test
    public void otherRiffHeadersAndShortHeadersAreRefused() {
        KpgFormatChecker checker = new KpgFormatChecker();
        assertNull(checker.determineFormat(header("WEBP"), 12));
        assertNull(checker.determineFormat(header("KPGB"), 11));
    }
}
