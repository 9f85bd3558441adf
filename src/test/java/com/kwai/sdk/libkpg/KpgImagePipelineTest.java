/*
 * Tests the KPG image support on the host: Fresco set up by app start, the format checker, the
 * RIFF parser in KpgUtil, its MD5 helper and KpgBitmapDecoder's failure paths. Test data comes
 * from header(), which builds a 16-byte RIFF header, and kpg(), which builds a small complete
 * file; inChunks() wraps data so it arrives piecemeal.
 */
package com.kwai.sdk.libkpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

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
        // Nothing in this test initialises Fresco, so the application's start must already have
        // done so with the KPG checker registered.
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
        // A RIFF header of another form is refused even with 12 bytes, and a KPGB header is
        // refused when only 11 bytes are given.
        assertNull(checker.determineFormat(header("WEBP"), 12));
        assertNull(checker.determineFormat(header("KPGB"), 11));
    }

    private static final byte[] PAYLOAD = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * A KPG file of 3x2 pixels whose KWVC chunk follows a five-byte chunk of another kind.
     */
    private static byte[] kpg() {
        // 53 bytes: 12 for the RIFF header, 13 for the JUNK chunk, 27 for the KWVC chunk, and one
        // zero byte left at the end; 45 is the length after the first 8.
        ByteBuffer kpg = ByteBuffer.allocate(53).order(ByteOrder.LITTLE_ENDIAN);
        kpg.put("RIFF".getBytes()).putInt(45).put("KPGB".getBytes()).put("JUNK".getBytes()).putInt(5).put(new byte[5]);
        // The chunk length 8 + 11 = 19 covers the width and height ints and the payload.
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
                // Parsers must loop: skipping the five JUNK bytes takes three skip calls, and the
                // 11-byte payload at least four reads.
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
        // The expected digest starts with a zero digit, so a hex conversion that drops leading
        // zeros would give 31 characters and fail.
        assertEquals("0f1620fc1904441d470ec4df64125075", KpgUtil.getMD5("kpg12".getBytes()));
    }

    private static void decode(PoolFactory pools) {
        EncodedImage image = new EncodedImage(CloseableReference.of(
                pools.getPooledByteBufferFactory().newByteBuffer(kpg())));
        // 53 is the encoded size passed to the decoder, the full length of kpg().
        new KpgBitmapDecoder(pools).decode(image, 53, ImmutableQualityInfo.FULL_QUALITY, ImageDecodeOptions.defaults());
    }

    /**
     * Out of memory for the bitmap, or a payload that the native decoder rejects (as every payload
     * here), fails the decode as other bad input does.
     */
    @Test
    public void aDecodeThatGivesNoBitmapFails() {
        PoolFactory outOfMemory = new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public BitmapPool getBitmapPool() {
                return new BitmapPool() {
                    @Override
                    public Bitmap get(int size) {
                        // Every bitmap request fails as out of memory; the decoder is expected to
                        // turn that into an IllegalStateException rather than let the error
                        // escape.
                        throw new OutOfMemoryError();
                    }

                    @Override
                    public void release(Bitmap value) {
                    }

                    @Override
                    public void trim(MemoryTrimType trimType) {
                    }
                };
            }
        };
        try {
            decode(outOfMemory);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Turns on the static sDisableInPlaceDecode switch for this decode only; the finally
        // resets it, since the static value would otherwise carry into later tests.
        KpgBitmapDecoder.sDisableInPlaceDecode = true;
        try {
            decode(new PoolFactory(PoolConfig.newBuilder().build()));
            fail("a rejected payload decoded into a naked bitmap");
        } catch (IllegalStateException expected) {
        } finally {
            KpgBitmapDecoder.sDisableInPlaceDecode = false;
        }
    }
}
