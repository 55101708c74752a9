/*
 * Wraps an offscreen ARGB bitmap and the Canvas that draws into it, plus an optional brush bitmap
 * that is stamped centered on points. allocateBitmap or resize must run before drawing, since
 * every draw first checks isReleased and does nothing while the canvas or bitmap is absent or
 * recycled. drawStrokes replays stroke data from JalviVelData: it fills the whole bitmap, then
 * stamps the brush once per stored point. drawFitted copies the result onto another canvas.
 * Integer methods report failure with negative codes, and release frees the bitmap, and the brush
 * only when it was handed over for recycling.
 */
package app.gift.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.List;

public class JalviVelCanvas {
    public Canvas canvas;
    public Bitmap bitmap;
    /**
     * Brush image stamped by drawPoint and drawCacheAt; whether release recycles it depends on
     * recycleCache.
     */
    public Bitmap cacheBitmap;
    /**
     * When true, release recycles cacheBitmap; it is set only through setCache.
     */
    public boolean recycleCache;

    /**
     * 返回0：拷贝正确。返回-1：画布已释放。返回-2：目标canvas尺寸无效。返回-3：图片尺寸无效。
     */
    public int drawFitted(Canvas canvas, boolean resize) {
        if (isReleased()) {
            return -1;
        }
        // Without resize the bitmap is drawn at the origin, unscaled and with no size checks, so
        // anything beyond the target's bounds is not visible.
        if (!resize) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            return 0;
        }
        int containW = canvas.getWidth();
        int containH = canvas.getHeight();
        if (containW <= 0 || containH <= 0) {
            return -2;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        if (srcW <= 0 || srcH <= 0) {
            return -3;
        }
        // 这种缩放模式，就是一个长宽分别计算，找最小的缩放值的概念。
        float wRatio = (float) containW / (float) srcW;
        float hRatio = (float) containH / (float) srcH;
        // Example: a 540x540 bitmap into a 1080x1920 canvas gives ratios 2 and about 3.56. The
        // smaller ratio, 2, keeps the whole image visible and yields 1080x1080, placed at startY
        // 420 so it is centered vertically.
        float ratio = Math.min(wRatio, hRatio);
        float offsetW = srcW * ratio;
        float offsetH = srcH * ratio;
        float startX = (containW - offsetW) / 2f;
        float startY = (containH - offsetH) / 2f;
        RectF desRect = new RectF(startX, startY, startX + offsetW, startY + offsetH);
        Rect srcRect = new Rect(0, 0, srcW, srcH);
        canvas.drawBitmap(bitmap, srcRect, desRect, null);
        return 0;
    }

    /**
     * 填充整个canvas为指定颜色，很多时候用来清空所有绘制内容，clear颜色为alpha=0的色值
     */
    public void fillColor(int clearColor) {
        if (isReleased()) {
            return;
        }
        // SRC mode replaces every pixel including alpha instead of blending, so a transparent
        // color really erases earlier content.
        canvas.drawColor(clearColor, PorterDuff.Mode.SRC);
    }

    public void clear() {
        fillColor(Color.TRANSPARENT);
    }

    /**
     * True when there is nothing to draw into: no canvas, no bitmap, or a recycled bitmap. A
     * missing brush does not count.
     */
    public boolean isReleased() {
        if (canvas == null) {
            return true;
        }
        if (bitmap == null) {
            return true;
        }
        if (bitmap.isRecycled()) {
            return true;
        }
        return false;
    }

    public boolean hasCache() {
        return cacheBitmap != null;
    }

    /**
     * 在指定的坐标绘制接口
     */
    public int drawCacheAt(float x, float y, float scale) {
        return drawBitmapAt(cacheBitmap, x, y, scale);
    }

    /**
     * Draws the given bitmap centered on (x, y). Returns -1 for null, -2 for a recycled bitmap, -3
     * when this canvas is released, and 0 otherwise.
     */
    public int drawBitmapAt(Bitmap bitmap, float x, float y, float scale) {
        if (bitmap == null) {
            return -1;
        }
        if (bitmap.isRecycled()) {
            return -2;
        }
        if (isReleased()) {
            return -3;
        }
        float left = x - bitmap.getWidth() / 2f;
        float top = y - bitmap.getHeight() / 2f;
        if (1 == scale) {
            // 缩放为1时直接按左上角坐标绘制。
            canvas.drawBitmap(bitmap, left, top, null);
            return 0;
        }
        // Example: a 40x40 bitmap at (100, 100) with scale 2 becomes 80x80, so the destination is
        // (60, 60) to (140, 140), still centered on the point.
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        left = x - w / 2f;
        top = y - h / 2f;
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF desRect = new RectF(left, top, w + left, h + top);
        canvas.drawBitmap(bitmap, srcRect, desRect, null);
        return 0;
    }

    /**
     * 根据刷子数据全量绘制接口
     */
    public void drawStrokes(JalviVelData stroke) {
        if (stroke == null) {
            return;
        }
        if (isReleased()) {
            return;
        }
        // Painting the data's color with SRC wipes the previous picture first, so every call
        // repaints from scratch; with the data's default transparent color this clears the bitmap.
        canvas.drawColor(stroke.getColor(), PorterDuff.Mode.SRC);
        List<List<GiftPoint>> strokes = stroke.getStrokes();
        if (strokes == null || strokes.isEmpty()) {
            return;
        }
        // Strokes are replayed in order, with each point stamped by the brush at scale 1.
        for (int i = 0; i < strokes.size(); i++) {
            drawStroke(strokes.get(i));
        }
    }

    public void drawStroke(List<GiftPoint> stroke) {
        if (stroke == null || stroke.isEmpty()) {
            return;
        }
        for (int i = 0; i < stroke.size(); i++) {
            drawPoint(stroke.get(i), 1f);
        }
    }

    /**
     * 以{@link #cacheBitmap}为笔刷，在点的位置按指定缩放绘制。
     */
    public void drawPoint(GiftPoint point, float scale) {
        if (point == null) {
            return;
        }
        // The return code is dropped; with no brush or a released canvas nothing is drawn.
        drawBitmapAt(cacheBitmap, point.getX(), point.getY(), scale);
    }

    /**
     * These size getters return -1 when the bitmap is absent and -2 when it is recycled, so
     * callers must treat non-positive values as invalid.
     */
    public int getCacheWidth() {
        if (cacheBitmap == null) {
            return -1;
        }
        if (cacheBitmap.isRecycled()) {
            return -2;
        }
        return cacheBitmap.getWidth();
    }

    public int getCacheHeight() {
        if (cacheBitmap == null) {
            return -1;
        }
        if (cacheBitmap.isRecycled()) {
            return -2;
        }
        return cacheBitmap.getHeight();
    }

    public int getBitmapWidth() {
        if (bitmap == null) {
            return -1;
        }
        if (bitmap.isRecycled()) {
            return -2;
        }
        return bitmap.getWidth();
    }

    public int getBitmapHeight() {
        if (bitmap == null) {
            return -1;
        }
        if (bitmap.isRecycled()) {
            return -2;
        }
        return bitmap.getHeight();
    }

    public int allocateBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        // Either side above 8192 is refused with -2, and non-positive sizes with -1.
        if (width > 8192 || height > 8192) {
            return -2;
        }
        if (!isReleased()) {
            // 已分配时必须先调用 release。
            return -3;
        }
        // From API level 26 the overload with a hasAlpha flag is used. Below that, an
        // OutOfMemoryError is caught, logged and reported as -30, with no bitmap assigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
        } else {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                LogHelper.d("LMJalviVelCanvas", "hand gift OutOfMemoryError");
                return -30;
            }
        }
        if (bitmap == null) {
            return -10;
        }
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // 此时拥有一个 canvas 和一个 bitmap。
        return 0;
    }

    /**
     * 按新尺寸重建 bitmap，尺寸不变时直接返回。
     */
    public int resizeBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        if (width > 8192 || height > 8192) {
            return -2;
        }
        if (isReleased()) {
            // 如果画布不存在就必须重新分配一个 bitmap。
            return -3;
        }
        // The same size keeps the current bitmap and its pixels. Any other size replaces it with a
        // blank bitmap, so earlier drawing is lost and callers must redraw, for example through
        // drawStrokes.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return 0;
        }
        // The canvas is detached before recycling so it never points at a recycled bitmap.
        canvas.setBitmap(null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
        } else {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                LogHelper.d("LMJalviVelCanvas", "hand gift OutOfMemoryError");
                // Unlike allocateBitmap, an OutOfMemoryError here retries with the lower-depth
                // ARGB_4444 format instead of failing.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            }
        }
        if (bitmap == null) {
            return -10;
        }
        canvas.setBitmap(bitmap);
        return 0;
    }

    /**
     * Fits the canvas to a view size: allocates the bitmap when there is none, else rebuilds it.
     */
    public int resize(int width, int height) {
        // The return codes are those of whichever of the two methods runs.
        return isReleased() ? allocateBitmap(width, height) : resizeBitmap(width, height);
    }

    /**
     * 设置笔刷缓存图，recycle 为真时在 release 中一并回收。
     */
    public void setCache(Bitmap b, boolean recycle) {
        // A null or already recycled bitmap clears the brush instead of being stored.
        if (b != null && !b.isRecycled()) {
            cacheBitmap = b;
            recycleCache = recycle;
        } else {
            cacheBitmap = null;
            recycleCache = false;
        }
    }

    /**
     * Returns the object to the released state, from which allocateBitmap can start again. A
     * second call does nothing further because each field is null-checked.
     */
    public void release() {
        if (canvas != null) {
            canvas.setBitmap(null);
            canvas = null;
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        if (cacheBitmap != null) {
            // A brush not handed over for recycling is only dropped, which leaves its lifetime to
            // whoever supplied it.
            if (recycleCache) {
                if (!cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
            }
            cacheBitmap = null;
        }
        recycleCache = false;
    }
}
