package com.ralviria.recordlib.service.glrecoder.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

/**
 * GL helpers of the record engine's renderers: textures for the game/animation layers and the
 * error check after each GL call. Calls run on the thread whose GL context is current.
 */
public class GlUtil {
    public static final String TAG = "GlUtil";
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * A new RGBA texture of the given size (no pixels yet), linear filtered and edge clamped;
     * external = a camera (OES) texture. Returns the texture name, -1 when GL gave none.
     */
    public static int createTexture(boolean external, int width, int height) {
        int target = external ? 0x8D65 /* GL_TEXTURE_EXTERNAL_OES */ : GLES20.GL_TEXTURE_2D;
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        if (names[0] <= 0) {
            return -1;
        }
        GLES20.glBindTexture(target, names[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (!external) {
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        checkGlError("createTexture");
        return names[0];
    }

    public static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        checkGlError("deleteTexture");
    }

    /** Throws when the last GL call failed (the renderers catch it and drop their textures). */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }
}
