/*
 * Builds two 64x64 RGBA pixel buffers when the class loads: one of sixteen 16x16 colored blocks,
 * one of four checkerboard quadrants. Each color is a packed int read with red in the low byte and
 * alpha in the high byte. Color channels are multiplied by alpha before the bytes go into a direct
 * ByteBuffer that is rewound to position 0.
 */
package sg.velbeno.gles;

import java.nio.ByteBuffer;

/**
 * Generated RGBA test-pattern pixel data.
 */
public final class GeneratedTexture {
    private static final int TEST_TEXTURE_SIZE = 64;
    private static final int BLOCK_SIZE = 16;

    /**
     * Sixteen colors indexed by row * 4 + col, one per block of the 4x4 block grid; for example
     * 0x400000ff is red with alpha 0x40.
     */
    private static final int[] TEST_COLORS = {
            0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffff00ff,
            0xffffffff, 0x400000ff, 0x4000ff00, 0xff00ffff,
            0xffff00ff, 0x0000ff00, 0x800000ff, 0xff000000,
            0xffffff00, 0xffff00ff, 0xffffff00, 0xffff0000,
    };
    // This texture just shows colored blocks.
    private static final ByteBuffer coarseBuffer;    // RGBA
    static
    {
        byte[]
                coarsePixels = new byte[TEST_TEXTURE_SIZE * TEST_TEXTURE_SIZE * 4];

        int offset = 0;

            for (int pix = 0; pix < TEST_TEXTURE_SIZE * TEST_TEXTURE_SIZE; pix++, offset += 4) {
                // Pixel index to block cell: for pix 1100, 1100 / 64 = 17, then 17 / 16 = 1 for
                // the row; 1100 % 64 = 12, then 12 / 16 = 0 for the column, so TEST_COLORS[4] is
                // used.
                int row = pix / TEST_TEXTURE_SIZE / BLOCK_SIZE;
                int col = pix % TEST_TEXTURE_SIZE / BLOCK_SIZE;
                int rgb;

                rgb = TEST_COLORS[row * 4 + col];

                // The first and last pixels are forced to opaque white, overriding their block
                // color at two opposite corners.
                if (pix == 0) {
                    rgb = 0xffffffff;
                } else if (pix == TEST_TEXTURE_SIZE * TEST_TEXTURE_SIZE - 1) {
                    rgb = 0xffffffff;
                }

                int red = (rgb) & 0xff;
                int green = (rgb >> 8) & 0xff;
                int blue = (rgb >> 16) & 0xff;
                int alpha = (rgb >> 24) & 0xff;

                // Color channels are premultiplied by alpha.
                float alphaF = alpha / 255f;
                // Premultiply: with alpha 0x40 (64), alphaF is about 0.25, so a red of 255 becomes
                // about 64, and the int cast truncates any fraction.
                red = (int) (red * alphaF);
                green = (int) (green * alphaF);
                blue = (int) (blue * alphaF);

                // The byte casts keep the low 8 bits, so 255 is stored as -1, which still reads
                // back as 0xff.
                coarsePixels[offset + 0] = (byte) red;
                coarsePixels[offset + 1] = (byte) green;
                coarsePixels[offset + 2] = (byte) blue;
                coarsePixels[offset + 3] = (byte) alpha;
            }


        // put() leaves the position at the end, so it is reset to 0 to expose all 16384 bytes from
        // the start.
        ByteBuffer buffer = ByteBuffer.allocateDirect(coarsePixels.length);
        buffer.put(coarsePixels);
        buffer.position(0);
        coarseBuffer = buffer;
    }
    // Four checkerboard quadrants, each with its own pair of colors and dither mask.
    private static final ByteBuffer checkerBuffer;      // opaque RGBA
    static {
        byte[] checkerPixels = new byte[TEST_TEXTURE_SIZE * TEST_TEXTURE_SIZE * 4];
        // Arguments are left, top, right (exclusive), bottom (exclusive); each quadrant uses a
        // different dither bit, giving checker cells 1, 2, 4 and 8 pixels wide.
        fillCheckerQuad(checkerPixels,  0,  0, 32, 32, 0xff0000ff, 0xffff0000, 0x01);
        fillCheckerQuad(checkerPixels, 32, 32, 64, 64, 0xff0000ff, 0xff00ff00, 0x02);
        fillCheckerQuad(checkerPixels,  0, 32, 32, 64, 0xffff0000, 0xff00ff00, 0x04);
        fillCheckerQuad(checkerPixels, 32,  0, 64, 32, 0xffffffff, 0xff000000, 0x08);
        ByteBuffer buffer = ByteBuffer.allocateDirect(checkerPixels.length);
        buffer.put(checkerPixels);
        buffer.position(0);
        checkerBuffer = buffer;
    }


    public enum Image {
        COARSE,
        FINE
    }

    /**
     * Fills the rectangle of a 64-pixel-wide RGBA array, choosing topRGB where (y XOR x) & dither
     * is 0 and bottomRGB otherwise; e.g. with dither 0x02 at y 32, x 33 gives 1 & 2 = 0 (topRGB)
     * while x 34 gives 2 (bottomRGB). There is no bounds check, so right and bottom must not
     * exceed 64.
     */
    private static void fillCheckerQuad(byte[] bytes, int left, int top, int right, int bottom,
            int topRGB, int bottomRGB, int dither) {
        for (int y = top; y < bottom; y++) {
            // Byte offset of the first pixel of row y inside the rectangle: (y * 64 + left) * 4.
            int offset = (y * TEST_TEXTURE_SIZE + left) * 4;
            for (int x = left; x < right; x++, offset += 4) {
                int rgb = (((y ^ x) & dither) == 0) ? topRGB : bottomRGB;

                int red = (rgb) & 0xff;
                int green = (rgb >> 8) & 0xff;
                int blue = (rgb >> 16) & 0xff;
                int alpha = (rgb >> 24) & 0xff;

                float alphaF = alpha / 255f;
                red = (int) (red * alphaF);
                green = (int) (green * alphaF);
                blue = (int) (blue * alphaF);

                bytes[offset + 0] = (byte) red;
                bytes[offset + 1] = (byte) green;
                bytes[offset + 2] = (byte) blue;
                bytes[offset + 3] = (byte) alpha;
            }
        }
    }


}
