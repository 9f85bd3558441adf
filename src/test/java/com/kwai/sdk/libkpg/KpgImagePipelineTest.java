package com.kwai.sdk.libkpg;

import static org.junit.Assert.assertArrayEquals;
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
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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

    private static final byte[] PAYLOAD = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * A KPG file of 3x2 pixels whose KWVC chunk follows a five-byte chunk of another kind.
     */
    private static byte[] kpg() {
        ByteBuffer kpg = ByteBuffer.allocate(53).order(ByteOrder.LITTLE_ENDIAN);
        kpg.put("RIFF".getBytes()).putInt(45).put("KPGB".getBytes()).put("JUNK".getBytes()).putInt(5).put(new byte[5]);
        kpg.put("KWVC".getBytes()).putInt(8 + PAYLOAD.length).putInt(3).putInt(2).put(PAYLOAD);
        return kpg.array();
    }

    /**
     * As a network stream may: at most three bytes a read, and at most two skipped a call.
     */
    private static InputStream inChunks(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }

            @Override
            public long skip(long n) throws IOException {
                return super.skip(Math.min(n, 2));
            }
        };
    }

    @Test
    public void headerAndPayloadAreReadWhenTheStreamGivesThemInChunks() {
        KpgUtil.KpgHeader header = KpgUtil.parseKpgHeader(inChunks(kpg()));
        assertEquals(3, header.width);
        assertEquals(2, header.height);
        assertArrayEquals(PAYLOAD, KpgUtil.getKWVCPayLoad(inChunks(kpg()), header));
    }

    @Test
    public void md5KeepsTheLeadingZeroOfItsDigest() {
        assertEquals("0f1620fc1904441d470ec4df64125075", KpgUtil.getMD5("kpg12".getBytes()));
    }
}
