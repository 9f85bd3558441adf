/*
 * Reads KPG files and hands their encoded payload to native decoders. A KPG file is a RIFF
 * container with form type KPGB, whose KWVC chunk holds the image width, height and encoded
 * payload. parseKpgHeader walks the chunks to find KWVC and records where its payload starts,
 * counted from the file start. getKWVCPayLoad therefore needs a stream positioned at byte 0 to
 * skip to that offset and read the payload, which the decode helpers pass to native code. The
 * native libraries load in the static initializer, before any native method can run.
 */
package com.kwai.sdk.libkpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Pair;

import com.google.common.io.ByteStreams;
import com.kwai.sdk.libkpg.loader.LibraryLoader;
import com.kwai.video.ksffmpegandroid.KSFFmpegAARDistribution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import util.log.Logger;

public class KpgUtil {

    @SuppressWarnings({"WeakerAccess","unused"})
    public static native void testAny(int a);

    @SuppressWarnings({"WeakerAccess"})
    public static void testAny() {
        Logger.log("static in testAny");
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static native void nativeLog(String tag, String msg);

    private static native boolean native_decode_inplace(Bitmap bitmap, byte[] kwvcPayload, int kwvcPayloadLen,
                                                        int encodedWidth, int encodedHeight);

    @SuppressWarnings({"unused"})
    private static native int[] native_decode(byte[] kwvcPayload, int kwvcPayloadLen,
                                              int encodedWidth, int encodedHeight);

    static {
        // An exception thrown in this initializer fails class initialisation, after which every
        // use of KpgUtil fails too.
        LibraryLoader.loadLibrary("c++_shared");
        KSFFmpegAARDistribution.checkVersionAndLoadFFmpeg("3d2528b57e5b376db59c4c3c89bdaa4cd01c9b2e", new FFmpegSoLoader());
        LibraryLoader.loadLibrary("kpg");
    }

    /**
     * Routes each library name that the FFmpeg distribution asks for through the same
     * LibraryLoader used for the other libraries.
     */
    private static final class FFmpegSoLoader implements KSFFmpegAARDistribution.SoLoader {
        @Override
        public final void loadLibrary(String library) {
            LibraryLoader.loadLibrary(library);
        }
    }

    /**
     * Skips kwvcPayloadOffset bytes from the stream's current position and reads exactly
     * kwvcPayloadLen bytes, so the stream must start at the file's first byte. A short read, a
     * non-positive length or a negative offset throws IllegalArgumentException; an I/O error,
     * including running out of bytes while skipping, is wrapped in RuntimeException.
     */
    public static byte[] getKWVCPayLoad(InputStream inputStream, KpgHeader kpgHeader) {
        if (kpgHeader.kwvcPayloadLen <= 0 || kpgHeader.kwvcPayloadOffset < 0) {
            throw new IllegalArgumentException(String.format("getKWVCPayLoad fail, invalid kwvcPayloadLen:%d", kpgHeader.kwvcPayloadLen));
        }
        byte[] rawHevc = new byte[kpgHeader.kwvcPayloadLen];
        try {
            ByteStreams.skipFully(inputStream, kpgHeader.kwvcPayloadOffset);
            long ret = ByteStreams.read(inputStream, rawHevc, 0, rawHevc.length);
            if (ret != kpgHeader.kwvcPayloadLen) {
                throw new IllegalArgumentException(String.format("getKWVCPayLoad fail, can not read enough bytes of kwvcPayloadLen:%d", kpgHeader.kwvcPayloadLen));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return rawHevc;
    }

    private static void debugSaveRawHevc(byte[] rawHevc) {
        String filePath = Environment.getExternalStorageDirectory() + "/kpgtest/rawfile.hevc";

        try {
            File targetFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(targetFile);
            fos.write(rawHevc);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the 128-bit MD5 digest as lower-case hex, zero-padded to 32 digits by %032x, since
     * BigInteger drops leading zeros.
     */
    public static String getMD5(byte[] info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info);
            BigInteger bigInt = new BigInteger(1, md5.digest());
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            throw new RuntimeException("MD5加密出现错误");
        }
    }

    /**
     * Reconfigures the pool bitmap to the header size in ARGB_8888 before the native decode fills
     * it. Returns that same bitmap on success and null when the native decoder reports failure.
     */
    static Bitmap decodeStreamAboveKitkat(InputStream inputStream, KpgHeader kpgHeader, Bitmap recycledBitmap) {
        byte[] kwvcPayload = getKWVCPayLoad(inputStream, kpgHeader);

        recycledBitmap.reconfigure(kpgHeader.width, kpgHeader.height, Bitmap.Config.ARGB_8888);

        boolean decoded = native_decode_inplace(recycledBitmap, kwvcPayload, kpgHeader.kwvcPayloadLen, kpgHeader.width, kpgHeader.height);
        if (!decoded) {
            return null;
        } else {
            return recycledBitmap;
        }
    }

    /**
     * Same as the above-KitKat helper but without reconfiguring, so the bitmap must already have
     * the header's width and height.
     */
    static Bitmap decodeStreamBelowKitKatInPlace(Bitmap recycledBitmap, InputStream inputStream, KpgHeader kpgHeader) {
        byte[] kwvcPayload = getKWVCPayLoad(inputStream, kpgHeader);

        boolean decoded = native_decode_inplace(recycledBitmap, kwvcPayload, kpgHeader.kwvcPayloadLen, kpgHeader.width, kpgHeader.height);
        if (!decoded) {
            return null;
        } else {
            return recycledBitmap;
        }

    }

    /**
     * Takes an int pixel array from the native decoder and builds a new ARGB_4444 bitmap from it
     * instead of writing into an existing one.
     */
    static Bitmap decodeStreamBelowKitKatInPlace(InputStream inputStream, KpgHeader kpgHeader) {
        byte[] kwvcPayload = getKWVCPayLoad(inputStream, kpgHeader);
        int[] pixels = native_decode(kwvcPayload, kpgHeader.kwvcPayloadLen, kpgHeader.width, kpgHeader.height);
        Bitmap bitmap = Bitmap.createBitmap(pixels, kpgHeader.width, kpgHeader.height, Bitmap.Config.ARGB_4444);
        return bitmap;
    }

    /**
     * Returns the parsed header, or null when a tag does not match, no valid KWVC chunk is found
     * or an IOException occurs. The stream is closed in every case.
     */
    public static KpgHeader parseKpgHeader(InputStream inputStream) {
        KpgHeader kpgHeader = null;
        byte[] chunkId = new byte[4];

        try {
            kpgHeader = new KpgHeader();
            ByteStreams.readFully(inputStream, chunkId);
            if (!compare(chunkId, "RIFF")) {
                return null;
            }

            // riffSize counts the bytes after this field, including the 4-byte KPGB tag. So the
            // chunks span riffSize - 4 bytes and the whole file is riffSize + 8 bytes.
            kpgHeader.riffSize = getInt(inputStream);

            ByteStreams.readFully(inputStream, chunkId);
            if (!compare(chunkId, "KPGB")) {
                return null;
            }
            // i counts the bytes consumed since the KPGB tag, that is, since file offset 12.
            int i = 0;

            // walk the RIFF chunks until the KWVC chunk is found
            while (i < kpgHeader.riffSize - 4) {
                ByteStreams.readFully(inputStream, chunkId);
                i += 4;
                int chunkSize = getInt(inputStream);
                i += 4;
                // A negative size, which comes from a length field with its top bit set, ends
                // parsing instead of being skipped.
                if (chunkSize < 0) {
                    return null;
                }
                if (compare(chunkId, "KWVC")) {
                    kpgHeader.width = getInt(inputStream);
                    i += 4;
                    kpgHeader.height = getInt(inputStream);
                    i += 4;
                    // Width and height take the first 8 bytes of the chunk body, so the payload is
                    // the rest. Its file offset is i plus the 12 header bytes; for a KWVC chunk
                    // that comes first, i is 16 here and the payload starts at byte 28.
                    kpgHeader.kwvcPayloadLen = chunkSize - 8;
                    kpgHeader.kwvcPayloadOffset = i + 12;
                    if (!isValidKwvcChunk(kpgHeader)) {
                        return null;
                    }
                    break;
                } else {
                    ByteStreams.skipFully(inputStream, chunkSize);
                    i += chunkSize;
                }
            }

            // After a valid KWVC chunk, i is at most riffSize - 4 - kwvcPayloadLen, which is below
            // this limit. So this check only rejects input where the chunks ran out before any
            // KWVC chunk was found.
            if (i >= kpgHeader.riffSize - 4) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            kpgHeader = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return kpgHeader;
    }

    /**
     * Reads only the first chunk after the KPGB tag and returns its width and height. It returns
     * null if that chunk is not KWVC, a tag does not match or an IOException occurs, and it closes
     * the stream either way. No range checks are applied to the values.
     */
    public static Pair<Integer, Integer> getSize(InputStream inputStream) {
        Pair<Integer, Integer> pair = null;
        byte[] chunkId = new byte[4];

        try {
            ByteStreams.readFully(inputStream, chunkId);
            if (!compare(chunkId, "RIFF")) {
                return pair;
            }

            getInt(inputStream);

            ByteStreams.readFully(inputStream, chunkId);
            if (!compare(chunkId, "KPGB")) {
                return null;
            }

            ByteStreams.readFully(inputStream, chunkId);
            if (compare(chunkId, "KWVC")) {
                // Chunk size, read only to move past it.
                getInt(inputStream);
                int width = getInt(inputStream);
                int height = getInt(inputStream);

                pair = new Pair<>(width, height);
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            pair = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return pair;
    }

    /**
     * Rejects non-positive sizes, an empty payload, and a payload that ends past the file's
     * riffSize + 8 bytes. It also rejects an area whose 4-bytes-per-pixel size would pass
     * Integer.MAX_VALUE: the limit is 536870911, so 23170 × 23170 = 536848900 passes and 23171 ×
     * 23171 = 536895241 fails. All products and sums are taken in long, so they cannot overflow.
     */
    private static boolean isValidKwvcChunk(KpgHeader kpgHeader) {
        if (kpgHeader.width <= 0 || kpgHeader.height <= 0) {
            return false;
        }
        if ((long) kpgHeader.width * (long) kpgHeader.height > Integer.MAX_VALUE / 4) {
            return false;
        }
        if (kpgHeader.kwvcPayloadLen <= 0) {
            return false;
        }
        return (long) kpgHeader.kwvcPayloadOffset + (long) kpgHeader.kwvcPayloadLen <= (long) kpgHeader.riffSize + 8L;
    }

    /**
     * Compares each byte with the char at the same index, which suits the ASCII tags; a byte of
     * 0x80 or more is negative and never equals any char.
     */
    private static boolean compare(byte[] src, String dest) {
        boolean bEqual = false;
        if (src.length == dest.length()) {
            bEqual = true;

            for (int i = 0; i < src.length; i++) {
                if (dest.charAt(i) != src[i]) {
                    bEqual = false;
                    break;
                }
            }
        }

        return bEqual;
    }

    // reads a little-endian 32-bit integer
    private static int getInt(InputStream inputStream) throws IOException {
        // Each masked byte lands in its own position, first byte lowest, so bytes 0x10 0x00 0x00
        // 0x00 give 16. The masks strip the sign extension that the byte cast adds.
        int first = ((byte) inputStream.read()) & 0xff;
        int second = (((byte) inputStream.read()) << 8) & 0xff00;
        int third = (((byte) inputStream.read()) << 16) & 0xff0000;
        int fourth = (((byte) inputStream.read()) << 24) & 0xff000000;

        return (fourth | third | second | first);
    }

    /**
     * Filled by parseKpgHeader; kwvcPayloadOffset is measured from the start of the file, and
     * kwvcPayloadLen excludes the width and height fields.
     */
    public static final class KpgHeader {
        public int riffSize;
        public int kwvcPayloadLen;
        public int kwvcPayloadOffset;
        public int width;
        public int height;
    }

    public static native boolean isQy265ActuallyEnabled();

    public static native void enableQy265(boolean enabled, Context context);
}
