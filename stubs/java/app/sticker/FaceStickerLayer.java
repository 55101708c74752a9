package app.sticker;

import android.graphics.PointF;
import android.graphics.RectF;

import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the GL face-sticker layer of the video effects (its renderer is held by no copy in
 * the tree and is not rebuilt). It keeps the layer's size, sticker and the faces it was last given;
 * drawing puts nothing on the texture.
 */
public class FaceStickerLayer {

    public interface StickerLayerListener {
        int peekGiftQueue();

        void onShowFaceEnd(String giftName);

        void onGiftDownload(String giftName, int height);
    }

    private int width;
    private int height;
    private StickerBean sticker;
    private StickerLayerListener listener;
    private final List<RectF> faceRects = new ArrayList<>();
    private final List<PointF[]> facePoints = new ArrayList<>();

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

    public void updateFace(List<RectF> rects, List<PointF[]> points, boolean frontCamera, float scaleX, float scaleY) {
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

    public void release() {
        clear();
        listener = null;
    }
}
