/*
 * Shows one list-cell image by stacking a Fresco SimpleDraweeView (back) and a plain ImageView
 * (front) in a RelativeLayout. A caller passes a UrlData to onGetViewInList, which rewrites the
 * host if needed and hands it to loadCaptureScreen. That method builds a resized request and
 * attaches a listener that reports 1 (loaded) or 2 (failed) to the caller's callback, feeds a load
 * tracker and sometimes sends a timing report. Both visibility paths (the view system and
 * OnVisibleChangeListener) end in handleVisibilityChanged, which shows or hides the loaded
 * drawable. Decode sizes are cached in static fields shared by every instance.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.live.utils.ImageUtils;
import com.app.view.utils.OnVisibleChangeListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.hostcheck.HostUrls;
import app.family.ImageLoadTracker;

import java.util.Random;

public class ListAnimImageView extends RelativeLayout implements OnVisibleChangeListener {

	private boolean mEnableRetry = false;
	private boolean mbIsInAminMode = false;
	private UrlData mUrlData = null;
	/**
	 * showImage reloads the current UrlData only while this is 1, then resets it to 0.
	 */
	private byte mFlag = 0;
	private SimpleDraweeView mImgBack;
	private ImageView mImgFront;

	/**
	 * Picks the decode size (SOURCE_HOME_NEW uses getSizeForNew, every other value uses getSize)
	 * and whether loads are reported (only SOURCE_HOME_FEATURE).
	 */
	private int mSource = SOURCE_DEFAULT;
	/**
	 * 尺寸-home精选
	 */
	public static int size = 0;

	/**
	 * 尺寸-home最新
	 */
	public static int sizeForNew = 0;
	
	/**
	 * Read once at class load; it enables auto-rotation in requests and the larger size tier in
	 * getSize.
	 */
	public static boolean isHightLevelSupportDevice = AppState.getInstance().isOpenFaceBookFresco();

	private Runnable mBitmapController = new Runnable() {

		@Override
		public void run() {
			releaseRes();
		}
	};

	//用于页面不可见的时候，把GIF的动画停掉
	public boolean isVisibleToUser = true;

	private String mProgressiveUrl = "http://scontent.cdninstagram.com/t51.2885-15/e35/14719170_341979109497439_2905315092482490368_n.jpg";

	public static final int SOURCE_DEFAULT = 0;

	public static final int SOURCE_HOME_FEATURE = 1;

	public static final int SOURCE_HOME_NEW = 2;

	public int mType = -1;

	/**
	 * Compared with nextInt(100), which yields 0 to 99, so a hit is about a 1-in-100 sample.
	 */
	public static final int RANDOM_TARGET = 50;
	
	public static class UrlData {
		public String url;
		public int position;
		public long beginTime;

		public UrlData() {
		}

		/**
		 * Lets onGetViewInList change the URL on a copy, so the caller's UrlData keeps its
		 * original URL.
		 */
		public UrlData(UrlData urldata) {
			url = urldata.url;
			position = urldata.position;
			beginTime = urldata.beginTime;
		}
	}

	public ListAnimImageView(Context context) {
		super(context);
		initSubViews(context, null);
	}

	public ListAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSubViews(context, attrs);
	}

	public ListAnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSubViews(context, attrs);
	}

	/**
	 * Example: window 720 wide, SDK 22, high-level device: not M and 720 is not over 1080, so 270;
	 * the cap is 360, so 270 is kept. A non-lite, non-high-level build gets 135*4/3 = 180 in
	 * integer math.
	 */
	private int getSize() {
		if (size != 0) {
			return size;
		}
		size = AppState.getInstance().getWindowWidth() / 2;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && isHightLevelSupportDevice) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || AppState.getInstance().getWindowWidth() > 1080) {
				size = 270 * 2;
			} else {
				size = 270;
			}
		} else {
			if (AppState.getInstance().isLiteVersion()) {
				size = 135;
			} else {
				size = 135 * 4 / 3;
			}
		}

		// A cell never decodes wider than half the window; if the half-width is 0 the result 0 is
		// not treated as cached and is recomputed next call.
		if (size > AppState.getInstance().getWindowWidth() / 2) {
			size = AppState.getInstance().getWindowWidth() / 2;
		}
		return size;
	}

	/**
	 * Example: window 720 wide, SDK 23, high-level: 270, but the cap is 720/3 = 240, so 240 is
	 * cached.
	 */
	private int getSizeForNew() {
		if (sizeForNew != 0) {
			return sizeForNew;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isHightLevelSupportDevice) {
			sizeForNew = 270;
		} else {
			if (AppState.getInstance().isLiteVersion()) {
				sizeForNew = 135;
			} else {
				sizeForNew = 135 * 4 / 3;
			}
		}

		if (sizeForNew > AppState.getInstance().getWindowWidth() / 3) {
			sizeForNew = AppState.getInstance().getWindowWidth() / 3;
		}
		return sizeForNew;
	}

	private void initSubViews(Context context, AttributeSet attrs) {
		try {
			// If building the drawee throws, mImgBack stays null, only the front view is added,
			// and the later null checks skip every load and visibility step.
			mImgBack = new SimpleDraweeView(getContext());

		} catch (Exception e) {
			e.printStackTrace();
			AppState.getInstance().reportFrescoException(e);
		}
		mImgFront = new ImageView(getContext());

		if (mImgBack != null) {
			// Added before the front view, so the front ImageView draws on top of it.
			addView(mImgBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mImgBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		addView(mImgFront, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mImgFront.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// /////////////////////////以下为fresco控线设定/////////////////////////////////
		if (mImgBack != null) {
			int radius = 0;
			if (attrs != null) {
				// Without XML attributes the radius stays 0, giving square corners.
				TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
				radius = array.getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
				array.recycle();
			}
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setPlaceholderImage(getResources().getDrawable(getDefaultImgId())).setRoundingParams(roundingParams)
					.build();
			mImgBack.setHierarchy(hierarchy);
		}
	}

	private void releaseRes() {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * While hidden from the user this returns at once, so the cell keeps whatever it showed before
	 * and no request starts.
	 */
	public void onGetViewInList(UrlData urlData, final ResultCallback callback) {
		if (!isVisibleToUser) {
			return;
		}
		mbIsInAminMode = false;
		mUrlData = urlData;
		// A copy is made only when the rewrite gives a non-empty host that differs from the URL,
		// ignoring case.
		String newHost = HostUrls.rewriteHost(urlData.url);
		if (!TextUtils.isEmpty(newHost) && !newHost.equalsIgnoreCase(mUrlData.url)) {
			mUrlData = new UrlData(urlData);
			mUrlData.url = newHost;
		}

		if (mImgBack != null) {
			loadCaptureScreen(mImgBack, mUrlData, callback);
		}

		// Each bind clears, hides and stops any animation on the front image, so only the drawee
		// shows the new URL.
		mImgFront.setImageBitmap(null);
		mImgFront.setVisibility(View.GONE);
		mImgFront.animate().cancel();
	}

	/**
	 * Returns a bitmap only if Fresco already holds this URL in its memory cache; the size is
	 * chosen the same way as in loadCaptureScreen. Any throwable, including an unset mUrlData,
	 * gives null.
	 */
	public Bitmap getCapture() {
		Bitmap bm = null;
		try {
			if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(mUrlData.url))) {
				int size = 0;
				if (mSource == SOURCE_HOME_NEW) {
					size = getSizeForNew();
				} else {
					size = getSize();
				}
				bm = ImageUtils.getCachedBitmap(mUrlData.url, size, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable localThrowable) {
		}
		return bm;
	}

	public int getDefaultImgId() {
		return AppState.getInstance().getDefaultImgResId();
	}

	public ImageView getIamge() {
		return mImgFront;
	}

	public void setIsVisibleToUser(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
	}

	public void setRetryAfterFailed(boolean enabled) {
		mEnableRetry = enabled;
	}

	public void setSource(int source) {
		mSource = source;
	}

	public void setType(int type) {
		mType = type;
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		String currentClassName = "ListAnimImageView" + hashCode();
		String visiableStateChanged = "visibility " + visibility;
		handleVisibilityChanged(visibility);
	}

	@Override
	public void onVisibilityOfViewChanged(int visibility) {
		// Stored before the shared handler runs, because it reads isVisibleToUser.
		isVisibleToUser = visibility == View.VISIBLE;
		handleVisibilityChanged(visibility);
	}

	/**
	 * getHandler() is non-null only while the view is attached. The drawable is set visible only
	 * when the given visibility is VISIBLE and the user can see the view; Drawable.setVisible with
	 * restart true also restarts or stops its animation.
	 */
	private void handleVisibilityChanged(int visibility) {
		if (getHandler() != null && mImgBack != null) {
			Drawable drawable = mImgBack.getDrawable();
			if (drawable == null) {
				return;
			}
			if (visibility == View.VISIBLE && (isVisibleToUser)) {
				drawable.setVisible(true, true);
			} else {
				drawable.setVisible(false, true);
			}
		}
	}

	private boolean randomReport() {
		Random random = new Random();
		int i = random.nextInt(100);
		if (i == RANDOM_TARGET) {
			return true;
		}
		return false;
	}

	/**
	 * 上报接口
	 * 
	 * @param start
	 * @param url
	 * @param success
	 * @param exception
	 */
	private void reportImageLoader(long start, String url, boolean success, Exception exception) {
		// The local named size holds the source constant, not a pixel size.
		int size = mSource;

		if (size == SOURCE_HOME_FEATURE) {
			if (randomReport()) {
				long end = System.currentTimeMillis();
				AppState.getInstance().reportHttp(url, success, start, end, 0L, 0L, 0L, 0L, exception, 0, 0, "", "", 0, 0L, 0L,
						0L, 2);
			}
		}
	}

	/**
	 * Posts mBitmapController, which calls releaseRes on the main thread. Reloads here pass no
	 * callback, so the caller is not notified.
	 */
	private void showImage() {
		MainThreadExecutor.post(mBitmapController);
		if (mFlag == 1) {
			if (mUrlData != null) {
				final String currentClassName = "ListAnimImageView" + hashCode();
				loadCaptureScreen(mImgBack, mUrlData, null);
			}
			mFlag = 0;
		}
	}

	/**
	 * An empty URL skips the pipeline and shows the default resource. Otherwise the request is
	 * resized to a square of the chosen size. Both paths tag the view with the URL.
	 */
	public void loadCaptureScreen(final SimpleDraweeView imageView, final UrlData urlData, final ResultCallback callback) {
		if (!TextUtils.isEmpty(urlData.url)) {
			ImageRequestBuilder builder;
			int imageSize = 0;
			if (mSource == SOURCE_HOME_NEW) {
				imageSize = getSizeForNew();
			} else {
				imageSize = getSize();
			}

			ResizeOptions options = new ResizeOptions(imageSize, imageSize);
			// High-level devices also get EXIF-based auto-rotation; both branches enable local
			// thumbnail previews.
			if (isHightLevelSupportDevice) {
				builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlData.url)).setAutoRotateEnabled(true)
					.setResizeOptions(options)
					.setLocalThumbnailPreviewsEnabled(true);
			} else {
				builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlData.url))
					.setLocalThumbnailPreviewsEnabled(true)
					.setResizeOptions(options);
			}
			final ImageRequest request = builder.build();
			final ImageLoadTracker.LoadCallback reportListener = ImageLoadTracker.INSTANCE.createCallback(urlData.url, 1);
			PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request).setOldController(imageView.getController());
			controller.setControllerListener(new ControllerListener<ImageInfo>() {
				public long start;

				@Override
				public void onIntermediateImageFailed(String arg0, Throwable exception) {
					if (exception != null) {
						reportListener.onError(exception);
					}
				}

				@Override
				public void onFailure(String id, Throwable exception) {
					if (callback != null) {
						callback.onResult(2, urlData);
					}

					// 上报
					reportImageLoader(start, urlData.url, false, new Exception(exception));
					if (exception != null) {
						reportListener.onError(exception);
					}
				}

				@Override
				public void onRelease(final String id) {
					String imageRelease = " onRelease id = " + id + " code = " + hashCode();
				}

				@Override
				public void onSubmit(String arg0, Object arg1) {
					// start is set here and used as the begin time in reportImageLoader; the
					// report is only sent for SOURCE_HOME_FEATURE.
					start = System.currentTimeMillis();
					reportListener.start();
				}

				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, final Animatable anim) {
					if (callback != null) {
						callback.onResult(1, urlData);
					}

					// 上报
					reportImageLoader(start, urlData.url, true, null);
					// An image that finishes while the cell is hidden is made invisible at once,
					// so it does not animate off screen.
					if (!isVisibleToUser) {
						handleVisibilityChanged(View.INVISIBLE);
					}
					reportListener.onSuccess();
				}

				@Override
				public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
					String setIntermediateImageTag = "onIntermediateImageSet id = " + id + " code = " + hashCode()
						+ " width = " + imageInfo.getHeight();
				}
			});
			imageView.setController(controller.build());
			imageView.setTag(urlData.url);
		} else {
			imageView.setImageResource(getDefaultImgId());
			imageView.setTag(urlData.url);
		}
	}
}
