/*
 * Holds per-renderer OpenGL state: public program, texture and attribute handles set to -1 until
 * assigned, a frame counter, a mirror flag and a render size of 180x320. The constructor fills
 * three direct float buffers from TextureRotationUtil: cube vertices, unrotated texture
 * coordinates, and coordinates from getRotation(0, false, true).
 */
package sensetime.senseme.com.effects.display;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import media.effects.render.display.support.HashMapList;

import sensetime.senseme.com.effects.glutils.TextureRotationUtil;

public class STGLRender {
    public final FloatBuffer mGLCubeBuffer;
    public final FloatBuffer mGLTextureBuffer;
    public int frameIndex = 0;
    public int mColor = -1;
    public int mPosition = -1;
    public int programId = -1;
    public int textureId = -1;
    public int textureHandle = -1;
    public ArrayList<HashMap<String, Integer>> mapList = new HashMapList(this, 2);
    public boolean mirrored = false;
    public int renderWidth = 180;
    public int renderHeight = 320;
    public final FloatBuffer flipTextureBuffer;

    public STGLRender() {
        // GL attribute calls that take a Java buffer need a direct buffer in native byte order;
        // each float takes 4 bytes.
        mGLCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put moves the position to the end, so it is reset to 0 for later readers to start at the
        // first coordinate.
        mGLCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        // The size comes from TEXTURE_NO_ROTATION, so getRotation must return the same number of
        // coordinates or put overflows.
        flipTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flipTextureBuffer.put(TextureRotationUtil.getRotation(0, false, true)).position(0);

    }

}
