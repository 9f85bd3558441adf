/*
 * Holds a shared 4x4 identity matrix, filled once at class load, and copies float arrays into
 * direct FloatBuffers in native byte order, rewound to the start.
 */
package sg.velbeno.gles;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class MatrixBuffers
{
    private static final int FLOAT_SIZE_BYTES = 4;

    public static final float[] identityMatrix = new float[16];
    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }


    public static FloatBuffer toFloatBuffer(float[] matrix) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(matrix.length * FLOAT_SIZE_BYTES);
        // Native order lets GL read the floats directly from the buffer's memory.
        byteBuf.order(ByteOrder.nativeOrder());
        FloatBuffer buf = byteBuf.asFloatBuffer();
        buf.put(matrix);
        buf.position(0);
        return buf;
    }



}
