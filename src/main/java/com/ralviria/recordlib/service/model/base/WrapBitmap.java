package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A bitmap laid over the edited video (sticker, watermark, text): its pixels, where it sits
 * (loc), the larger area that takes touches (touchLoc, loc widened by mPlus on every side), and
 * the scale and rotation of the gesture in progress and of the last one committed.
 */
public class WrapBitmap {

    /** Extra touch margin around the bitmap, in pixels. */
    public int mPlus = 20;

    private Bitmap bitmap;
    private Rect loc = new Rect();
    private Rect touchLoc = new Rect();
    private Rect oldLoc;
    private float scale = 1f;
    private float lastScale = 1f;
    private float rotate;
    private float lastRotate;
    private boolean fromText;
    private int minWidth;
    private int minHeight;
    private String url;
    private int index;

    public WrapBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // a pinch may shrink the bitmap to a quarter of the size it came with
            minWidth = bitmap.getWidth() / 4;
            minHeight = bitmap.getHeight() / 4;
        }
    }

    /** A copy with its own pixels and rectangles. */
    public WrapBitmap copy() {
        WrapBitmap c = new WrapBitmap(copyBitmap());
        c.mPlus = mPlus;
        c.loc = new Rect(loc);
        c.touchLoc = new Rect(touchLoc);
        c.oldLoc = oldLoc == null ? null : new Rect(oldLoc);
        c.scale = scale;
        c.lastScale = lastScale;
        c.rotate = rotate;
        c.lastRotate = lastRotate;
        c.fromText = fromText;
        c.minWidth = minWidth;
        c.minHeight = minHeight;
        c.url = url;
        c.index = index;
        return c;
    }

    public Bitmap copyBitmap() {
        return bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Rect getLoc() {
        return loc;
    }

    /** Also moves the touch area: loc widened by mPlus. */
    public void setLoc(Rect loc) {
        this.loc = loc;
        this.touchLoc = new Rect(loc.left - mPlus, loc.top - mPlus, loc.right + mPlus, loc.bottom + mPlus);
    }

    public Rect getTouchLoc() {
        return touchLoc;
    }

    public void setTouchLoc(Rect touchLoc) {
        this.touchLoc = touchLoc;
    }

    public Rect getOldLoc() {
        return oldLoc;
    }

    /** Keeps a copy: the caller goes on to change loc in place. */
    public void setOldLoc(Rect oldLoc) {
        this.oldLoc = oldLoc == null ? null : new Rect(oldLoc);
    }

    public float getCenterX() {
        return loc.left + (bitmap != null ? bitmap.getWidth() : loc.width()) / 2f;
    }

    public float getCenterY() {
        return loc.top + (bitmap != null ? bitmap.getHeight() : loc.height()) / 2f;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getLastScale() {
        return lastScale;
    }

    public void setLastScale(float lastScale) {
        this.lastScale = lastScale;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getLastRotate() {
        return lastRotate;
    }

    public void setLastRotate(float lastRotate) {
        this.lastRotate = lastRotate;
    }

    public boolean isFromText() {
        return fromText;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
