package com.ralviria.recordlib.service.glrecoder.gles;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A textured quad for the GL renderers: four vertices (triangle strip: bottom-left, bottom-right,
 * top-left, top-right) and their texture coordinates, two floats each.
 */
public class Drawable2d {
    public static final int COORDS_PER_VERTEX = 2;
    public static final int VERTEX_COUNT = 4;

    public final FloatBuffer vertexArray = newBuffer();
    public final FloatBuffer texCoordArray = newBuffer();
    /** The quad's vertex rect (GL units), as last set. */
    public RectF mVerRect = new RectF();

    private static FloatBuffer newBuffer() {
        return ByteBuffer.allocateDirect(VERTEX_COUNT * COORDS_PER_VERTEX * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * A quad over vertexRect (GL units) sampling texRect (texture units, null keeps the reused
     * drawable's, or the whole texture), mirrored as asked. reuse, when given, is filled instead
     * of a new drawable.
     */
    public static Drawable2d createByRect(RectF vertexRect, RectF texRect, boolean flipHorizontal,
                                          boolean flipVertical, Drawable2d reuse) {
        Drawable2d drawable = reuse != null ? reuse : new Drawable2d();
        drawable.mVerRect = new RectF(vertexRect);
        put(drawable.vertexArray, vertexRect.left, vertexRect.bottom, vertexRect.right, vertexRect.top);
        if (texRect != null || reuse == null) {
            RectF t = texRect != null ? texRect : new RectF(0f, 1f, 1f, 0f);
            float left = flipHorizontal ? t.right : t.left;
            float right = flipHorizontal ? t.left : t.right;
            float bottom = flipVertical ? t.top : t.bottom;
            float top = flipVertical ? t.bottom : t.top;
            put(drawable.texCoordArray, left, bottom, right, top);
        }
        return drawable;
    }

    private static void put(FloatBuffer buffer, float left, float bottom, float right, float top) {
        buffer.clear();
        buffer.put(new float[]{left, bottom, right, bottom, left, top, right, top});
        buffer.position(0);
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return VERTEX_COUNT;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        return COORDS_PER_VERTEX * 4;
    }

    public int getTexCoordStride() {
        return COORDS_PER_VERTEX * 4;
    }
}
