/*
 * Caches one sprite texture for SpriteRenderer with its GL id, the pixel size it was created with,
 * and its quad drawable; compareTo orders by zOrder ascending.
 */
package app.render.sprite;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.model.processor.GLRenderer;

public class TextureEntry implements Comparable<GLRenderer.BitmapRenderInfo> {

    public int textureId;
    public Drawable2d drawable;
    public int width;
    public int height;

    public int zOrder;

    @Override
    public int compareTo(GLRenderer.BitmapRenderInfo another) {
        return zOrder - another.zOrder;
    }
}
