package app.sticker;

import android.graphics.PointF;
import android.graphics.RectF;

import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the GL face-sticker layer of the beauty effects (its renderer is held by no copy in
 * the tree and is not rebuilt). It keeps the layer's size, sticker and the faces it was last given;
 * drawing puts nothing on the texture. Its landmark mirror table is the identity (the 106-point
 * model's left/right table is not had), so front-camera landmarks pass unmirrored.
 */
public class StickerLayer {

    public interface StickerLayerListener {
        void onShowFaceEnd(String stickerId);

        void onGiftDownload(String name, int height);

        int peekGiftQueue();
    }

    private static final int[] MIRROR_INDICES = new int[106];

    static {
        for (int i = 0; i < MIRROR_INDICES.length; i++) {
            MIRROR_INDICES[i] = i;
        }
    }

    private int width;
    private int height;
    private StickerBean sticker;
    private StickerLayerListener listener;
    private final List<RectF> faceRects = new ArrayList<>();
    private final List<PointF[]> facePoints = new ArrayList<>();

    public static int[] getMirrorIndices() {
        return MIRROR_INDICES;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setListener(StickerLayerListener listener) {
        this.listener = listener;
    }

    public void setSticker(StickerBean sticker, boolean loop) {
        this.sticker = sticker;
    }

    public void updateFaces(List<RectF> rects, List<PointF[]> points, boolean frontCamera, float scaleX, float scaleY) {
        faceRects.clear();
        facePoints.clear();
        if (rects != null) faceRects.addAll(rects);
        if (points != null) facePoints.addAll(points);
    }

    public void draw(int textureId) {
    }

    public void clear() {
        sticker = null;
        faceRects.clear();
        facePoints.clear();
    }

    public void destroy() {
        clear();
        listener = null;
    }
}
