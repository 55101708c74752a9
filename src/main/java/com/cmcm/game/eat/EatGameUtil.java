/*
 * Static helpers for the eating game. The geometry helpers map points and rectangles from bitmap
 * coordinates onto a surface through a center-crop rectangle in 0..1 units, and the small math
 * helpers compute distances, sums and averages. Two loaders return bitmaps by URL or by score
 * string. Both check the shared weak-reference cache first, remove entries whose bitmap has been
 * collected, and store only non-null results. release() empties that cache.
 */
package com.cmcm.game.eat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EatGameUtil {

	/**
	 * Order matters: loadScoreBitmap picks entries by index, from "-20" at 0 up to "30" at 9, and
	 * index 4 ("5") is also the fallback for unknown scores.
	 */
	public final static int[] scoreDrawableIds = new int[] {
			R.drawable.score_minus_20,
			R.drawable.score_minus_15,
			R.drawable.score_minus_10,
			R.drawable.score_minus_5,
			R.drawable.score_plus_5,
			R.drawable.score_plus_10,
			R.drawable.score_plus_15,
			R.drawable.score_plus_20,
			R.drawable.score_plus_25,
			R.drawable.score_plus_30
	};

	/**
	 * Screen width relative to 1080 pixels, times 0.8: a 1080-wide screen gives 0.8 and a 720-wide
	 * screen gives about 0.533. FoodEntity multiplies WebP frame sizes by this value.
	 */
	public final static float screenScale = DimenUtils.getScreenWidth() / 1080.0f * 0.8f;

	/**
	 * One map serves both loaders, keyed either by URL or by score string. Values are weak, so a
	 * bitmap can be collected while its key is still present; each loader removes such an entry
	 * when it finds it empty.
	 */
	public static Map<String, WeakReference<Bitmap>> sCache = new HashMap<>();

	/**
	 * Returns the visible window in 0..1 units with y flipped (top starts at 1, bottom at 0).
	 * adjustHeight is the bitmap width once the bitmap is scaled to the view height. Example:
	 * bitmap 200x100 into view 100x100 gives adjustHeight 200, so left = (1 - 0.5) / 2 = 0.25 and
	 * right = 0.75.
	 */
	public static RectF centerCropRect(int bitmapWidth, int bitmapHeight, float viewWidth, float viewHeight) {

		RectF rect = new RectF(0.0f, 1.0f, 1.0f, 0.0f);

		float adjustHeight = Math.round(viewHeight * ((float) bitmapWidth / (float) bitmapHeight));

		// When the aspect ratios match exactly, neither branch runs and the full 0..1 rectangle is
		// returned.
		if (adjustHeight > viewWidth) {
			rect.left = (1.0f - viewWidth / adjustHeight) / 2.0f;
			rect.right = 1.0f - rect.left;
		} else if (adjustHeight < viewWidth) {
			// A bitmap narrower than the view is cropped vertically instead, keeping the window
			// centred between bottom and top.
			rect.bottom = (1.0f - adjustHeight / viewWidth) / 2.0f;
			rect.top = 1.0f - rect.bottom;
		}

		return rect;
	}

	public static double distance(PointF p0, PointF p1) {
		return Math.sqrt(Math.pow(p0.x - p1.x, 2.0f) + Math.pow(p0.y - p1.y, 2.0f));
	}

	/**
	 * Returns -1 for null or empty input, passed on from the same sentinel in sum.
	 */
	public static float average(float[] values) {
		if (values == null || values.length == 0) {
			return -1;
		}

		return sum(values) / values.length;
	}

	/**
	 * Returns -1 for null or empty input. Any non-empty array gives its real total, which can
	 * itself be -1.
	 */
	public static float sum(float[] values) {
		if (values == null || values.length == 0) {
			return -1;
		}

		float sum = 0.0f;

		for (float val : values) {
			sum += val;
		}

		return sum;
	}

	/**
	 * Converts a point in place. Note that the surface size is passed as the first (bitmap) pair
	 * of centerCropRect and the bitmap size as the view pair.
	 */
	public static void mapSurfacePoint(int surfaceContentWidth, int surfaceContentHeight,
									   int bitmapWidth, int bitmapHeight, PointF point) {
		if (point != null) {
			RectF centerCrop = centerCropRect(surfaceContentWidth, surfaceContentHeight,
					bitmapWidth, bitmapHeight);
			float xScale = centerCrop.width() / bitmapWidth;
			// Negative when top is 1 and bottom is 0, because RectF height() is bottom minus top.
			// This flips y a first time.
			float yScale = centerCrop.height() / bitmapHeight;
			float tmpx = centerCrop.left + xScale * point.x;
			float tmpy = centerCrop.top + yScale * point.y;
			// The second y flip cancels the first. Example: surface 1000x1000, bitmap 500x500 and
			// point (100, 50) give tmpx 0.2 and tmpy 0.9, so the result is (200, 100).
			point.set(surfaceContentWidth * tmpx, surfaceContentHeight - tmpy * surfaceContentHeight);
		}
	}

	/**
	 * Maps the top-left and bottom-right corners independently through mapSurfacePoint, then
	 * rebuilds the rectangle from them. Null input is ignored.
	 */
	public static void mapSurfaceRect(int bitmapWidth, int bitmapHeight,
										 int surfaceViewWidth, int surfaceViewHeight, RectF rect) {
		if (rect != null) {

			PointF pl = new PointF(rect.left, rect.top);
			PointF pr = new PointF(rect.right, rect.bottom);

			mapSurfacePoint(surfaceViewWidth, surfaceViewHeight, bitmapWidth, bitmapHeight, pl);
			mapSurfacePoint(surfaceViewWidth, surfaceViewHeight, bitmapWidth, bitmapHeight, pr);

			rect.set(pl.x, pl.y, pr.x, pr.y);
		}
	}

	/**
	 * Only forgets the cache entries; the bitmaps themselves are not recycled here.
	 */
	public static void release() {
		sCache.clear();
	}

	/**
	 * Tries three sources in turn: the weak cache, Fresco's bitmap memory cache, then a decode
	 * fetch. The method can return null, and null is never cached.
	 */
	public static Bitmap loadCachedUrlBitmap(String url) {

		WeakReference<Bitmap> reference = sCache.get(url);
		if (reference != null) {
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// Remove expired cache item
				sCache.remove(url);
			}
		}

		final Bitmap[] bitmapHolder = new Bitmap[1];

		ImagePipeline imagePipeline = Fresco.getImagePipeline();

		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
				.setAutoRotateEnabled(true)
				.setLocalThumbnailPreviewsEnabled(true)
				.setProgressiveRenderingEnabled(true)
				.build();

		MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache = imagePipeline.getBitmapMemoryCache();

		// The bitmap found here is returned without being stored in sCache. Only static bitmaps
		// are used; other image kinds fall through to the fetch.
		if (bitmapMemoryCache != null) {
			CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, null);
			CloseableReference<CloseableImage> imageReference = bitmapMemoryCache.get(cacheKey);
			if (imageReference != null) {
				CloseableImage closeableImage = imageReference.get();
				if (closeableImage != null && closeableImage instanceof CloseableStaticBitmap) {
					Bitmap bitmap = ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
					CloseableReference.closeSafely(imageReference);
					return bitmap;
				}
				CloseableReference.closeSafely(imageReference);
			}
		}

		DataSource<CloseableReference<CloseableImage>> dataSource =
				imagePipeline.fetchDecodedImage(imageRequest, ApplicationDelegate.getApplication());

		// Delivered on the calling thread, so the holder is filled only if the result is already available
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap != null) {
					bitmapHolder[0] = bitmap;
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
			}
		}, CallerThreadExecutor.getInstance());

		// The holder is still null when the fetch has not finished synchronously, and in that case
		// null is returned.
		if (bitmapHolder[0] != null) {
			sCache.put(url, new WeakReference<>(bitmapHolder[0]));
		}

		return bitmapHolder[0];
	}

	/**
	 * Returns the score image for a score string, caching it under that string. An unknown score
	 * gets the "5" image but is cached under its own key.
	 */
	public static Bitmap loadScoreBitmap(String score) {
		WeakReference<Bitmap> reference = sCache.get(score);
		if (reference != null) {
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// Remove expired cache item
				sCache.remove(score);
			}
		}

		Bitmap bitmap;
		// A switch on a null String throws NullPointerException, so score must be non-null.
		switch (score) {
			case "-20":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[0]);
				break;
			case "-15":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[1]);
				break;
			case "-10":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[2]);
				break;
			case "-5":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[3]);
				break;
			case "5":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[4]);
				break;
			case "10":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[5]);
				break;
			case "15":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[6]);
				break;
			case "20":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[7]);
				break;
			case "25":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[8]);
				break;
			case "30":
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[9]);
				break;
			// Any string not listed above, including the empty default of FoodBean.score, shows
			// the "5" image.
			default:
				bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), scoreDrawableIds[4]);
				break;
		}

		if (bitmap != null) {
			sCache.put(score, new WeakReference<>(bitmap));
		}

		return bitmap;
	}
}
