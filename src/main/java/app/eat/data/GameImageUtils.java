/*
 * Static helpers for the game's images and geometry. They cover point distance and averages,
 * mapping points and rectangles between view and image coordinates through a normalized crop
 * rectangle, and loading bitmaps. Loading goes through a shared map of weak references, then
 * Fresco's memory cache, then a Fresco fetch. Score popups are decoded from a fixed drawable
 * table. clearCache empties the shared map that both loaders read and fill.
 */
package app.eat.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.app.livesdk.R;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.context.AppState;
import app.net.callback.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GameImageUtils {

    /**
     * Evaluated once, when the class loads: screen width divided by 1080, times 0.8. A
     * 1440-pixel-wide screen gives about 1.067.
     */
    public final static float scale = DensityUtil.getScreenWidth() / 1080.0f * 0.8f;

    public static double distance(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Returns -1 for a null or empty array, the same sentinel sum uses. A real average of -1
     * cannot be told apart from it.
     */
    public static float average(float[] array) {
        if (array == null || array.length == 0) return -1.0f;
        return sum(array) / array.length;
    }

    public static float sum(float[] array) {
        if (array == null || array.length == 0) return -1.0f;
        float s = 0.0f;
        for (float data : array) {
            s += data;
        }
        return s;
    }

    /**
     * Returns normalized coordinates, with top starting at 1 and bottom at 0. actualW is the
     * image's width once scaled to the view's height. If that is wider than the view, left and
     * right are trimmed equally. For example, a 1920×1080 image in a 1080×1920 view gives actualW
     * 3413, so left is about 0.342 and right about 0.658. If it is narrower, bottom and top are
     * pulled in instead. If it is equal, the full rectangle is kept.
     */
    public static RectF computeCropRect(int imgWidth, int imgHeight, float viewWidth,
            float viewHeight) {
        RectF rect = new RectF(0, 1, 1, 0);
        float actualW = (float) imgWidth / (float) imgHeight * viewHeight;
        // Rounded so that a tiny floating-point difference does not trigger a crop when the widths
        // really match.
        actualW = Math.round(actualW);

        if (actualW > viewWidth) {
            float r = 1.0f - viewWidth / actualW;
            rect.left = r / 2;
            rect.right = 1 - rect.left;
        } else if (actualW < viewWidth) {
            float r = 1.0f - actualW / viewWidth;
            rect.bottom = r / 2;
            rect.top = 1 - rect.bottom;
        }
        return rect;
    }

    public static void mapPoint(int imgWidth, int imgHeight, int viewWidth, int viewHeight, PointF point) {
        if (point == null) return;
        RectF cropRect = computeCropRect(imgWidth, imgHeight, viewWidth, viewHeight);

        float xRatio = cropRect.width() / viewWidth;
        float yRatio = cropRect.height() / viewHeight;

        float x, y;
        x = cropRect.left + point.x * xRatio;
        y = cropRect.top + point.y * yRatio;

        x = x * imgWidth;
        y = imgHeight - y * imgHeight;

        point.set(x, y);
    }

    /**
     * Converts the top-left and bottom-right corners through mapPoint, then rebuilds the rectangle
     * from them. The rect passed in is overwritten, and null is ignored.
     */
    public static void mapRect(int imgWidth, int imgHeight, int viewWidth, int viewHeight,
            RectF rect) {
        if (rect == null) return;
        PointF pLeftTop = new PointF(rect.left, rect.top);
        PointF pRightBottom = new PointF(rect.right, rect.bottom);
        mapPoint(viewWidth, viewHeight, imgWidth, imgHeight, pLeftTop);
        mapPoint(viewWidth, viewHeight, imgWidth, imgHeight, pRightBottom);
        rect.set(pLeftTop.x, pLeftTop.y, pRightBottom.x, pRightBottom.y);
    }

    /**
     * The order must match the index cases in getScoreBitmap: indices 0–3 are -20 to -5, and 4–9
     * are +5 to +30.
     */
    public static final int[] scoreDrawables = new int[] {
            R.drawable.score_minus_20,
            R.drawable.score_minus_15,
            R.drawable.score_minus_10,
            R.drawable.score_minus_5,
            R.drawable.score_plus_5,
            R.drawable.score_plus_10,
            R.drawable.score_plus_15,
            R.drawable.score_plus_20,
            R.drawable.score_plus_25,
            R.drawable.score_plus_30,
    };

    /**
     * Shared by loadBitmap, keyed by URL, and getScoreBitmap, keyed by score text. Values are
     * weak, so a bitmap can be collected while its key remains. Both lookups remove such dead
     * entries.
     */
    public static Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Tries three sources in turn: the weak map, Fresco's decoded-bitmap memory cache, then a
     * pipeline fetch. A hit in Fresco's cache is returned without being added to the weak map.
     */
    public static Bitmap loadBitmap(String url) {
        WeakReference<Bitmap> ref = bitmapCache.get(url);
        if (ref != null) {
            Bitmap cacheBitmap = ref.get();
            if (cacheBitmap != null)
                return cacheBitmap;
            else
                bitmapCache.remove(url);
        }

        // A one-element array lets the anonymous subscriber write the result back to this method.
        final Bitmap[] result = new Bitmap[1];
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .build();
        if (imagePipeline.getBitmapMemoryCache() != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getBitmapCacheKey(imageRequest, null);
            CloseableReference cacheRef = imagePipeline.getBitmapMemoryCache().get(cacheKey);
            if (cacheRef != null) {
                try {
                    CloseableImage image = null;
                    //noinspection unchecked
                    image = (CloseableImage) cacheRef.get();
                    if ((image != null) && (image instanceof CloseableStaticBitmap)) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        return closeableStaticBitmap.getUnderlyingBitmap();
                    }
                } finally {
                    // Closing in finally releases this method's cache reference on both the return
                    // path and the fall-through path.
                    CloseableReference.closeSafely(cacheRef);
                }
            }
        }

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, AppState.getApplication());
        // With CallerThreadExecutor, callbacks run on whatever thread delivers them. result[0] is
        // set only if delivery has already happened when subscribe returns; otherwise this method
        // returns null and caches nothing.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                result[0] = null;
            }
        }, CallerThreadExecutor.getInstance());


        if (result[0] != null) {
            bitmapCache.put(url, new WeakReference<Bitmap>(result[0]));
        }

        return result[0];
    }

    /**
     * Returns the cached bitmap if it is still alive. Otherwise it decodes the matching drawable
     * from app resources and caches it under the score text.
     */
    public static Bitmap getScoreBitmap(String scoreStr) {
        WeakReference<Bitmap> ref = bitmapCache.get(scoreStr);
        if (ref != null) {
            Bitmap cacheBitmap = ref.get();
            if (cacheBitmap != null)
                return cacheBitmap;
            else
                bitmapCache.remove(scoreStr);
        }

        Bitmap scorBitmap;
        switch (scoreStr) {
            case "-20":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[0]);
                break;
            case "-15":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[1]);
                break;
            case "-10":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[2]);
                break;
            case "-5":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[3]);
                break;
            case "5":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[4]);
                break;
            case "10":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[5]);
                break;
            case "15":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[6]);
                break;
            case "20":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[7]);
                break;
            case "25":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[8]);
                break;
            case "30":
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[9]);
                break;
            // Any other text, such as "0" or "35", falls back to the +5 drawable at index 4, and
            // is cached under its own text.
            default:
                scorBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), scoreDrawables[4]);
                break;
        }
        if (scorBitmap != null) {
            bitmapCache.put(scoreStr, new WeakReference<Bitmap>(scorBitmap));
        }
        return scorBitmap;
    }

    /**
     * Only drops the map's weak references; the bitmaps themselves are left to Fresco and the
     * garbage collector.
     */
    public static void clearCache() {
        bitmapCache.clear();
    }
}
