/*
 * Static helpers for the eat game. They compute point distance and float sums and averages, map
 * points and rects between a frame-sized space and a surface, and load bitmaps. loadBitmapFromUrl
 * and loadFoodBitmap share sCache, a map of weak bitmap references keyed by URL or score text, so
 * a bitmap is reused only while something else still holds it. release empties that map. Mapping
 * works in steps: computeCropRect gives normalized bounds, mapSurfacePoint scales one point with
 * them, and mapRect maps a rect's two corners through mapSurfacePoint.
 */
package com.app.game.eat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.app.common.runtime.ApplicationDelegate;
import com.app.image.fresco.BitmapArraySubscriber;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EatGameUtil {
    /**
     * Icons are ordered by ascending score from -20 to +30, and loadFoodBitmap picks them by
     * position, so this order must match the indices it chooses.
     */
    public static final int[] FOOD_ICONS={R.drawable.score_minus_20,R.drawable.score_minus_15,R.drawable.score_minus_10,R.drawable.score_minus_5,R.drawable.score_plus_5,R.drawable.score_plus_10,R.drawable.score_plus_15,R.drawable.score_plus_20,R.drawable.score_plus_25,R.drawable.score_plus_30};
    /**
     * Computed once when the class initializes as window width over 1080, times 0.8; e.g. a
     * 1440-pixel-wide window gives about 1.067, and later window size changes are not seen.
     */
    public static final float SCREEN_SCALE=(DimenUtils.getWindowWidth()/1080.0f)*0.8f;
    /**
     * Weak values let the collector free bitmaps no one else holds; a cleared entry stays in the
     * map until the next lookup of that key removes it.
     */
    public static Map<String,WeakReference<Bitmap>> sCache=new HashMap<>();

    /**
     * Euclidean distance in double precision, e.g. (0,0) to (3,4) gives 5.
     */
    public static double distance(PointF a, PointF b){
        return Math.sqrt(Math.pow((double)(a.x-b.x),2.0d)+Math.pow((double)(a.y-b.y),2.0d));
    }

    /**
     * Returns -1 for null or empty input; a real average can also be -1 (e.g. {-2, 0}), so the
     * value alone does not tell the two cases apart.
     */
    public static float average(float[] points){
        if(points==null || points.length==0){
            return -1.0f;
        }
        return sum(points)/(float)points.length;
    }

    /**
     * Gives the same -1 result for null or empty input; average only reaches this call after its
     * own check has passed.
     */
    public static float sum(float[] points){
        if(points==null || points.length==0){
            return -1.0f;
        }
        float sum=0.0f;
        for (float value:points){
            sum+=value;
        }
        return sum;
    }

    /**
     * Maps pointF from frame pixels into surface pixels in place. The crop bounds keep top above
     * bottom (top 1, bottom 0 when uncropped), so bounds.height() is negative, ky is negative, and
     * subtracting from surfaceHeight flips y back. Example: surface 1080x1920, frame 720x1280,
     * point (360,640): the bounds stay full, kx=1/720, ky=-1/1280, x=(0+0.5)*1080=540,
     * y=1920-(1-0.5)*1920=960.
     */
    public static void mapSurfacePoint(int surfaceWidth,int surfaceHeight,int frameWidth,int frameHeight,PointF pointF){
        if(pointF==null){
            return;
        }
        RectF bounds=computeCropRect(surfaceWidth,surfaceHeight,(float)frameWidth,(float)frameHeight);
        float kx=bounds.width()/((float)frameWidth);
        float ky=bounds.height()/((float)frameHeight);
        // x is left plus the frame-relative fraction scaled by the bounds width; y is top plus a
        // negative step, then mirrored by surfaceHeight. With a cropped band of bottom 0.342 and
        // top 0.658, frame y=0 lands at 0.342 of the surface height.
        pointF.set((bounds.left+(pointF.x*kx))*surfaceWidth,((float)surfaceHeight)-((bounds.top+(pointF.y*ky))*((float)surfaceHeight)));
    }

    /**
     * Maps the rect in place by mapping copies of its left-top and right-bottom corners. The size
     * pairs go to mapSurfacePoint in swapped positions, so the source space is surfaceWidth x
     * surfaceHeight and the target is frameWidth x frameHeight.
     */
    public static void mapRect(int surfaceWidth,int surfaceHeight,int frameWidth,int frameHeight,RectF rectF){
        if(rectF==null){
            return;
        }
        PointF leftTop=new PointF(rectF.left,rectF.top);
        PointF rightBottom=new PointF(rectF.right,rectF.bottom);
        mapSurfacePoint(frameWidth,frameHeight,surfaceWidth,surfaceHeight,leftTop);
        mapSurfacePoint(frameWidth,frameHeight,surfaceWidth,surfaceHeight,rightBottom);
        rectF.set(leftTop.x,leftTop.y,rightBottom.x,rightBottom.y);
    }

    /**
     * Returns normalized 0..1 bounds of the part covered when the frame is fitted to the surface
     * aspect ratio, starting from left 0, top 1, right 1, bottom 0. A wider surface-ratio width
     * pulls left and right inward symmetrically; a narrower one moves bottom and top instead; an
     * exact match keeps the full bounds.
     */
    public static RectF computeCropRect(int surfaceWidth,int surfaceHeight,float frameWidth,float frameHeight ){
        RectF bounds=new RectF(0.0f,1.0f,1.0f,0.0f);
        // frame width that would keep the surface aspect ratio at the frame height
        float scaledWidth=Math.round(frameHeight*((float)surfaceWidth/surfaceHeight));
        // Example: surface 1920x1080 and frame 720x1280 give scaledWidth round(1280*1.778)=2276 >
        // 720, so left=(1-720/2276)/2≈0.342 and right≈0.658.
        if(scaledWidth>frameWidth){
            bounds.left=(1.0f-frameWidth/scaledWidth)/2.0f;
            bounds.right=1.0f-bounds.left;
        }else if(scaledWidth<frameWidth){
            // Example: surface 1080x1920 and frame 1280x720 give scaledWidth round(720*0.5625)=405
            // < 1280, so bottom=(1-405/1280)/2≈0.342 and top≈0.658.
            bounds.bottom=(1.0f-scaledWidth/frameWidth)/2.0f;
            bounds.top=1.0f-bounds.bottom;
        }
        return bounds;
    }

    /**
     * Looks in sCache first, then Fresco's bitmap memory cache, then decodes through the image
     * pipeline; returns null when none of these yields a bitmap.
     */
    public static Bitmap loadBitmapFromUrl(String url){
        WeakReference<Bitmap> cache=sCache.get(url);
        if(cache!=null){
            Bitmap cacheBitmap=cache.get();
            if(cacheBitmap!=null){
                return cacheBitmap;
            }
            // The referent was collected, so the stale entry is dropped before loading again.
            sCache.remove(url);
        }
        // A one-element array lets the subscriber hand the bitmap back to this method.
        final Bitmap[] result=new Bitmap[1];
        ImagePipeline imagePipeline=Fresco.getImagePipeline();
        ImageRequest imageRequest=ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setProgressiveRenderingEnabled(true).build();
        MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache=imagePipeline.getBitmapMemoryCache();
        if(bitmapMemoryCache!=null){
            // The key is built from this same request, so a hit needs an entry cached under
            // matching request settings.
            CacheKey cacheKey=DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest,null);
            CloseableReference<CloseableImage> cache2=bitmapMemoryCache.get(cacheKey);
            if(cache2!=null){
                CloseableImage cachedImage=cache2.get();
                if(cachedImage!=null && (cachedImage instanceof CloseableStaticBitmap)){
                    Bitmap bitmap=((CloseableStaticBitmap)cachedImage).getUnderlyingBitmap();
                    // The cache reference is closed before returning, and a bitmap found here is
                    // not added to sCache.
                    CloseableReference.closeSafely(cache2);
                    return bitmap;
                }
                // Non-static images are released, and the method falls through to a pipeline
                // fetch.
                CloseableReference.closeSafely(cache2);
            }
        }

        // CallerThreadExecutor runs the subscriber callbacks on whatever thread delivers them
        // rather than handing them to another executor.
        imagePipeline.fetchDecodedImage(imageRequest, ApplicationDelegate.getApplication()).subscribe(new BitmapArraySubscriber(result), CallerThreadExecutor.getInstance());
        // result[0] is read as soon as subscribe returns, so it holds a bitmap only if the
        // subscriber stored one by then; otherwise null is returned and nothing is cached.
        if(result[0]!=null){
            sCache.put(url,new WeakReference<>(result[0]));
        }
        return result[0];
    }

    /**
     * Decodes the icon for a score text such as "-10" or "25" and caches it in sCache under that
     * text. Any text outside the ten known scores (e.g. "7") gets the +5 icon through the default
     * branch. A null score passes the map lookup but throws NullPointerException at
     * score.hashCode().
     */
    public static Bitmap loadFoodBitmap(String score){
        WeakReference<Bitmap> cache=sCache.get(score);
        if(cache!=null){
            Bitmap cacheBitmap=cache.get();
            if(cacheBitmap!=null){
                return cacheBitmap;
            }
            sCache.remove(score);
        }
        Bitmap bitmap = null;
        int index = -1;
        // maps the score text to its icon index
        switch (score.hashCode()) {
            // Each case's hash only narrows the candidates, and the equals check confirms the
            // exact text, so another string with the same hash leaves index at -1.
            case 53:
                if (score.equals("5")) {
                    index = 4;
                }
                break;
            case 1448:
                if (score.equals("-5")) {
                    index = 3;
                }
                break;
            case 1567:
                if (score.equals("10")) {
                    index = 5;
                }
                break;
            case 1572:
                if (score.equals("15")) {
                    index = 6;
                }
                break;
            case 1598:
                if (score.equals("20")) {
                    index = 7;
                }
                break;
            case 1603:
                if (score.equals("25")) {
                    index = 8;
                }
                break;
            case 1629:
                if (score.equals("30")) {
                    index = 9;
                }
                break;
            case 44812:
                if (score.equals("-10")) {
                    index = 2;
                }
                break;
            case 44817:
                if (score.equals("-15")) {
                    index = 1;
                }
                break;
            case 44843:
                if (score.equals("-20")) {
                    index = 0;
                }
                break;
        }
        // Indices follow FOOD_ICONS order, e.g. "-10" gives index 2 and the score_minus_10 icon;
        // -1 falls to the default +5 icon.
        switch (index) {
            case 0:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[0]);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[1]);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[2]);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[3]);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[4]);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[5]);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[6]);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[7]);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[8]);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[9]);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), FOOD_ICONS[4]);
                break;
        }
        // decodeResource returns null when decoding fails; then nothing is cached and null is
        // returned.
        if (bitmap != null) {
            sCache.put(score, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Only drops the weak references; bitmaps still held elsewhere are neither recycled nor freed.
     */
    public static void release(){
        sCache.clear();
    }
}
