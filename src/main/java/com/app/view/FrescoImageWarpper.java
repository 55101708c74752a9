/*
 * Wraps a Fresco DraweeView so callers can load an image from a URL string, a Uri, a resource id
 * or a bitmap, with rounded corners or circle cropping read from XML attributes. Loads pass
 * through needUpdate, which remembers the last requested Uri in mFormerUri and skips reloading
 * that Uri while a drawable is shown. initController builds the controller, may swap the URL's
 * host through HostUrls.rewriteHost, and forwards each callback to the caller's listener.
 * Visibility changes from the view itself and from OnVisibleChangeListener both feed
 * handleVisibilityChanged, which tells the current drawable whether it is visible.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.view.utils.OnVisibleChangeListener;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import app.hostcheck.HostUrls;

public class FrescoImageWarpper extends DraweeView<GenericDraweeHierarchy> implements OnVisibleChangeListener {
	private SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;
	public static final int ROUND_TYPE_NONE = 0; 		//无圆角
	public static final int ROUND_TYPE_ROUND = 1;		//圆角

	/**
	 * One of ROUND_TYPE_NONE or ROUND_TYPE_ROUND; with ROUND, initController applies setParams
	 * before each load.
	 */
	private int mRoundType = ROUND_TYPE_NONE; 			// none
	private int mRoundRadiusDefault = 10;
	/**
	 * Corner radius in pixels, read from imageRoundRadius; 0 leaves corners square unless the view
	 * is a circle.
	 */
	private int mRoundRadius = 0; 						// radius for round corner


	/**
	 * Holds the controller last built by initController; setImageURI and setWebPResourceId install
	 * controllers without updating it.
	 */
	public DraweeController mController;
	private int mResourceId;
	/**
	 * When true, setParams crops to a circle whatever mRoundType is.
	 */
	private boolean mIsCircle;
	private int mPlaceHolder;

	/**
	 * Takes one builder from the static supplier on first call and caches it for this view;
	 * returns null if initialize was never called or shutDown cleared the supplier before that
	 * first call.
	 */
	public SimpleDraweeControllerBuilder getControllerBuilder() {
		if (mSimpleDraweeControllerBuilder == null && sDraweeControllerBuilderSupplier != null) {
			mSimpleDraweeControllerBuilder = sDraweeControllerBuilderSupplier.get();
		}
		return mSimpleDraweeControllerBuilder;
	}

	private Uri mFormerUri;

	/**
	 * Shared by all instances; set by initialize and cleared by shutDown.
	 */
	private static Supplier<? extends SimpleDraweeControllerBuilder> sDraweeControllerBuilderSupplier;

	public static void initialize(
			Supplier<? extends SimpleDraweeControllerBuilder> draweeControllerBuilderSupplier) {
		sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
	}

	public static void shutDown() {
		sDraweeControllerBuilderSupplier = null;
	}

	/**
	 * Uses the given hierarchy as is and skips init, so no XML attributes are read and the
	 * rounding fields keep their defaults.
	 */
	public FrescoImageWarpper(Context context, GenericDraweeHierarchy hierarchy) {
		super(context);
		setHierarchy(hierarchy);
	}

	public FrescoImageWarpper(Context context) {
		super(context);
		inflateHierarchy(context, null);
		init(context, null, 0);
	}

	public FrescoImageWarpper(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateHierarchy(context, attrs);
		init(context, attrs, 0);
	}

	public static Uri getUriFromSDCard(String path) {
		Uri uri = new Uri.Builder()
				.scheme("file")
				.path(path).build();

		return uri;
	}

	public FrescoImageWarpper(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateHierarchy(context, attrs);
		init(context, attrs, defStyleAttr);
	}

	@Override
	public void doAttach() {
		super.doAttach();
	}

	@Override
	public void doDetach() {
		super.doDetach();
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Only attributes actually present are visited, so any attribute left out keeps its field
		// default.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SafeImageView, defStyle, 0);
		int n = array.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = array.getIndex(i);
			if (attr == R.styleable.SafeImageView_src) {
				mResourceId = array.getResourceId(attr, 0);
			} else if (attr == R.styleable.SafeImageView_circle) {
				mIsCircle = array.getBoolean(attr, false);
			} else if (attr == R.styleable.SafeImageView_roundType) {
				mRoundType = array.getInt(attr, ROUND_TYPE_NONE);
			} else if (attr == R.styleable.SafeImageView_placeHolder) {
				mPlaceHolder = array.getInt(attr, 0); //暂不使用
			} else if (attr == R.styleable.SafeImageView_imageRoundRadius) {
				mRoundRadius = array.getDimensionPixelSize(attr, 0);
			}
		}
		// The TypedArray must be recycled once read.
		array.recycle();
	}

	public void inflateHierarchy(Context context, AttributeSet attrs) {
		GenericDraweeHierarchyBuilder builder =
				GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
		// Zero fade makes each new image replace the placeholder at once.
		builder.setFadeDuration(0);
		setAspectRatio(builder.getDesiredAspectRatio());
		//用当前drawable作为占位图
		builder.setPlaceholderImage(getDrawable());
		setHierarchy(builder.build());
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	//获取Uri
	public Uri getUriForResourceId(int resId) {
		// The path is the decimal resource id under the res scheme, the form Fresco loads local
		// resources from.
		Uri uri = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(resId))
				.build();

		return uri;
	}


	public void displayImage(int defImageResId) {
		this.displayImage("", defImageResId);
	}

	public void displayImage(String imgUrl, int defImageResId) {
		this.displayImage(imgUrl, defImageResId, null);
	}

	public void displayImage(String imgUrl, int defImageResId, ControllerListener listener) {
		this.displayImage(imgUrl, defImageResId, listener, true);
	}

	public void displayImage(String imgUrl, int defImageResId, ControllerListener listener, boolean needUpdate) {
		// Negative ids are treated as no default image.
		if (defImageResId < 0) {
			defImageResId = 0;
		}

		// With no URL the default resource, if any, is shown through its own controller; clearing
		// mFormerUri makes the next non-empty URL load even if it matches the previous one.
		if (TextUtils.isEmpty(imgUrl)) {
			if (defImageResId != 0) {
				this.setWebPResourceId(defImageResId);
			}
			mFormerUri = null;
			return;
		}
		Uri uri = Uri.parse(imgUrl);
		// needUpdate false bypasses the duplicate check, so the image reloads and mFormerUri is
		// left unchanged; with true, a repeat of the last Uri while a drawable is showing is
		// skipped.
		if (!needUpdate || needUpdate(uri)) {
			initController(uri, defImageResId, listener);
		}

	}

	/**
	 * 初始化控制器 主要用于ImageURI的设置
	 *
	 * @param uri
	 * @param defImageResId 默认是resId
	 */
	private void initController(Uri uri, int defImageResId, ControllerListener listener) {
		String originalUrl = uri.toString();
		String safeUrl = HostUrls.rewriteHost(originalUrl);
		// The rewritten URL is used only when both strings are non-empty and differ; otherwise, or
		// if parsing it throws, the original Uri is loaded.
		boolean hasDifferentUrl = (!TextUtils.isEmpty(originalUrl)
				&& !TextUtils.isEmpty(safeUrl)
				&& !TextUtils.equals(originalUrl, safeUrl));

		if (hasDifferentUrl) {
			try {
				uri = Uri.parse(safeUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The default resource serves both as the placeholder while loading and as the image shown
		// if loading fails; 0 keeps the hierarchy's current ones.
		if (defImageResId != 0) {
			getHierarchy().setFailureImage(defImageResId);
			getHierarchy().setPlaceholderImage(defImageResId);
		}
		if (mRoundType == ROUND_TYPE_ROUND) {
			setParams();
		}

		try {
			mController = Fresco.newDraweeControllerBuilder().
					setControllerListener(new ControllerListener<ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							if (listener != null) {
								listener.onFailure(id, throwable);
							}
						}

						@Override
						public void onIntermediateImageFailed(String id, Throwable throwable) {
							if (listener != null) {
								listener.onIntermediateImageFailed(id, throwable);
							}
						}

						@Override
						public void onRelease(String id) {
							if (listener != null) {
								listener.onRelease(id);
							}
						}

						@Override
						public void onSubmit(String id, Object callerContext) {
							if (listener != null) {
								listener.onSubmit(id, callerContext);
							}
						}

						@Override
						public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
							if (listener != null) {
								listener.onFinalImageSet(id, imageInfo, animatable);
							}
							// A final image arriving while the view is marked hidden from the user
							// is flagged invisible to its drawable right away.
							if (!isVisibleToUser) {
								handleVisibilityChanged(INVISIBLE);
							}
						}

						@Override
						public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
							if (listener != null) {
								listener.onIntermediateImageSet(id, imageInfo);
							}
						}
					}).
							setUri(uri).
							setAutoPlayAnimations(true).
							build();
			// Exceptions from building or installing the controller are printed and swallowed, so
			// a failed build leaves the current controller installed.
			setController(mController);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}



	/**
	 * 直接使用webp类型图片资源id作为显示资源id
	 *
	 * @param resId webp类型的图片资源id
	 */
	private void setWebPResourceId(int resId) {
		// No placeholder or failure image is set on this path.
		if (resId == 0) {
			return;
		}

		Uri uri = new Uri.Builder().
				scheme("res").
				path(String.valueOf(resId)).
				build();
		setController(Fresco.newDraweeControllerBuilder().
				setUri(uri).
				setAutoPlayAnimations(true).
				build());
	}

	//判断是否需要更新显示的图片
	private boolean needUpdate(Uri newUri) {
		// Returns true and records newUri unless it is null or equals the previous Uri while
		// getDrawable() is non-null; e.g. requesting the same URL twice skips the second, but
		// after displayImage with an empty URL the same URL loads again.
		if (newUri == null) {
			return false;
		}

		if (mFormerUri != null && mFormerUri.equals(newUri) && getDrawable() != null ) {
			return false;
		}

		mFormerUri = newUri;
		return true;
	}




	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		handleVisibilityChanged(visibility);
	}

	/**
	 * Whether an outer container reports this view as seen; combined with the view's own
	 * visibility in handleVisibilityChanged.
	 */
	public boolean isVisibleToUser = true;

	@Override
	public void onVisibilityOfViewChanged(int visibility) {
		this.isVisibleToUser = (visibility == VISIBLE);
		handleVisibilityChanged(visibility);
	}

	public void setIsVisibleToUser(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
	}

	private void handleVisibilityChanged(int visibility) {
		// No handler means the view is not attached to a window, so nothing is updated.
		if (getHandler() == null) {
			return;
		}
		Drawable drawable = getDrawable();
		if (drawable == null) { //当前Drawable为空，直接返回
			return;
		}
		// The drawable counts as visible only when the view is VISIBLE and also visible to the
		// user; the true second argument asks it to restart its state, such as an animation.
		if (visibility == View.VISIBLE && isVisibleToUser) {
			drawable.setVisible(true, true);
		} else {
			drawable.setVisible(false, true);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Rounding is applied before the bitmap replaces the current image immediately, without
		// fading.
		setParams();
		getHierarchy().setImage(new BitmapDrawable(bm), 0, true);
	}

	public void tryStartAnimation() {
		if (getController() == null) {
			return;
		}

		Animatable animatable = getController().getAnimatable();

		// Nothing to do when no animatable image is loaded or it already runs.
		if (animatable == null || animatable.isRunning()) {
			return;
		}

		animatable.start();
	}

	public void tryStopAnimation() {
		if (getController() == null) {
			return;
		}

		Animatable animatable = getController().getAnimatable();
		// Stops only an animatable that exists and is running.
		if (!(animatable == null || !animatable.isRunning())) {

			animatable.stop();
		}

	}

	public void setImageURI(String uriString) {
		// Only this overload applies rounding before loading.
		setParams();
		setImageURI(uriString, null);
	}

	public void setImageURI(String uriString, Object callerContext) {
		Uri uri = (uriString != null) ? Uri.parse(uriString) : null;
		setImageURI(uri, callerContext);
	}

	@Override
	public void setImageURI(Uri uri) {
		setImageURI(uri, null);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	public void setImageURI(Uri uri, Object callerContext) {
		if (!needUpdate(uri)) {
			return;
		}
		// Passing the current controller as the old one lets Fresco reuse it; unlike
		// initController, no listener is attached.
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setCallerContext(callerContext)
				.setUri(uri)
				.setOldController(getController())
				.build();
		setController(controller);
	}

	private void setParams() {
		// Params are built on every call but installed only for rounded or circle views, so a
		// plain view keeps whatever rounding it had.
		RoundingParams params = RoundingParams.fromCornersRadius(mRoundRadius);
		params.setRoundAsCircle(mIsCircle);
		if (mRoundType == ROUND_TYPE_ROUND || mIsCircle) {
			getHierarchy().setRoundingParams(params);
		}
	}

	/**
	 * 设置角度下的动画圆角
	 *
	 * @param a
	 */
	public void setAnimationRrunding(float a) {
		// Sets one radius on all corners and replaces any circle setting.
		RoundingParams params = RoundingParams.fromCornersRadius(a);
		getHierarchy().setRoundingParams(params);
	}

	public void setAnimationController(Uri uri, ControllerListener listener) {
		if (!needUpdate(uri)) {
			return;
		}
		// Passing 0 keeps the hierarchy's current placeholder and failure images.
		initController(uri, 0, listener);
	}

	/**
	 * @param a top left
	 * @param b top right
	 * @param c bottom left
	 * @param d bottom right
	 */
	public void setRadius(float a, float b, float c, float d) {
		// Fresco orders radii top-left, top-right, bottom-right, bottom-left, so d goes before c.
		RoundingParams params = RoundingParams.fromCornersRadii(a, b, d, c);
		getHierarchy().setRoundingParams(params);
	}

}
