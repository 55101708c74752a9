/*
 * Loads and shows images in a Fresco drawee view from URL strings, URIs, resource ids or bitmaps,
 * with corner or circle rounding taken from XML attributes. Each constructor that takes attributes
 * inflates a hierarchy with fading turned off, then reads the custom attributes into the public
 * fields. Loads by URI go through needUpdate, which skips null URIs and repeats of mFormerUri and
 * records each accepted URI. displayImage and setAnimationController build a controller whose
 * listener forwards every callback to the caller's listener. Visibility events and finished loads
 * hide or show the current drawable, which is visible only when the view is VISIBLE and
 * isVisibleToUser is true.
 */
package com.cmcm.view;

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
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmcm.view.utils.OnVisibleChangeListener;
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
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 默认封装imageview,支持圆角
 */
public class FrescoImageWarpper extends DraweeView<GenericDraweeHierarchy> implements OnVisibleChangeListener {

    /**
     * Shared by every instance; set by initialize, cleared by shutDown, and read lazily by
     * getControllerBuilder.
     */
    public static Supplier<? extends SimpleDraweeControllerBuilder> sDraweeControllerBuilderSupplier;
    public SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;
    public DraweeController mController;
    /**
     * Last URI accepted by needUpdate; displayImage clears it when it falls back to a resource, so
     * the same URL loads again on a later call.
     */
    public Uri mFormerUri;

    public int mResourceId;
    public boolean mIsCircle;
    /**
     * Pixel radius from the imageRoundRadius attribute, used by setParams for all four corners.
     */
    public int mRoundRadius = 0;
    public int mRoundRadiusDefault = 10;
    public static final int ROUND_TYPE_NONE = 0;
    public static final int ROUND_TYPE_ROUND = 1;//全圆角
    /**
     * Only ROUND_TYPE_ROUND turns on rounding in setParams and initController; any other value
     * leaves rounding off unless mIsCircle is set.
     */
    public int mRoundType = 0;
    public int mPlaceHolder;
    /**
     * Starts true; handleVisibilityChanged shows the drawable only while this flag and the view's
     * visibility both allow it.
     */
    public boolean isVisibleToUser = true;

    /**
     * Walks only the attributes actually present in the TypedArray, so unset ones keep the field
     * defaults; recycle returns the array to the framework pool and must come after the last read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SafeImageView, defStyle, 0);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SafeImageView_src) {
                mResourceId = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.SafeImageView_circle) {
                mIsCircle = a.getBoolean(attr, false);
            } else if (attr == R.styleable.SafeImageView_roundType) {
                mRoundType = a.getInt(attr, 0);
            } else if (attr == R.styleable.SafeImageView_placeHolder) {
                mPlaceHolder = a.getInt(attr, 0);
            } else if (attr == R.styleable.SafeImageView_imageRoundRadius) {
                mRoundRadius = a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
    }

    /**
     * Must run before getControllerBuilder can return a non-null builder.
     */
    public static void initialize(Supplier<? extends SimpleDraweeControllerBuilder> draweeControllerBuilderSupplier) {
        sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
    }

    public static void shutDown() {
        sDraweeControllerBuilderSupplier = null;
    }

    /**
     * 获取封装的 DraweeControllerBuilder
     */
    public SimpleDraweeControllerBuilder getControllerBuilder() {
        // Each view takes one builder from the supplier and keeps it, so a later shutDown does not
        // clear builders already taken; with no supplier this returns null.
        if (mSimpleDraweeControllerBuilder == null && sDraweeControllerBuilderSupplier != null) {
            mSimpleDraweeControllerBuilder = sDraweeControllerBuilderSupplier.get();
        }
        return mSimpleDraweeControllerBuilder;
    }

    /**
     * Builds a URI with the file scheme and the given path and no authority; nothing is loaded.
     */
    public static Uri getUriFromSDCard(String path) {

        Uri uri = new Uri.Builder()
                .scheme("file")
                .path(path)
                .build();
        return uri;
    }

    @Override
    public void doAttach() {
        super.doAttach();
    }

    @Override
    public void doDetach() {
        super.doDetach();
    }

    /**
     * Has a side effect: each true result stores uri in mFormerUri. For example, a first call with
     * URI A returns true and records A; a second call with A while a drawable is present returns
     * false.
     */
    private boolean needUpdate(Uri uri) {
        if (uri == null) {
            return false;
        }
        // the same uri is reloaded while nothing is drawn yet, e.g. after a failed first load
        if (mFormerUri != null && mFormerUri.equals(uri) && getDrawable() != null) {
            return false;
        }
        mFormerUri = uri;
        return true;
    }

    /**
     * Passes resource 0, so the hierarchy's placeholder and failure images stay as they are.
     */
    public void setAnimationController(Uri uri,final ControllerListener listener) {
        if (!needUpdate(uri)) {
            return;
        }
        initController(uri,0,listener);
    }

    /**
     * When mIsCircle is true, circle rounding overrides the corner radius; if neither condition
     * holds, existing rounding params are left untouched rather than cleared.
     */
    private void setParams() {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(
                mRoundRadius);
        roundingParams.setRoundAsCircle(mIsCircle);
        if (mRoundType == ROUND_TYPE_ROUND || mIsCircle) {
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Replaces any current rounding with one uniform radius, ignoring mRoundType and mIsCircle.
     */
    public void setAnimationRrunding(float radius) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Radii are given clockwise from the top-left corner.
     */
    public void setRadius(float rTL, float rTR, float rBR, float rBL) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(rTL, rTR, rBR, rBL);
        getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setParams();
        // Sets the bitmap directly as the final image, at once, bypassing the controller and
        // needUpdate, so mFormerUri is unchanged.
        getHierarchy().setImage(new BitmapDrawable(bitmap), 0, true);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    /**
     * Unlike initController, this path adds no listener and applies no rounding; setOldController
     * lets Fresco reuse the current controller where it can.
     */
    public void setImageURI(Uri uri, Object callerContext) {
        if (!needUpdate(uri)) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    public FrescoImageWarpper(Context context) {
        super(context);
        inflateHierarchy(context, null);
        init(context, null, 0);
    }

    /**
     * Skips init, so attribute-backed fields keep their defaults and the given hierarchy is used
     * as is.
     */
    public FrescoImageWarpper(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public FrescoImageWarpper(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy(context, attrs);
        init(context, attrs, 0);
    }

    public FrescoImageWarpper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy(context, attrs);
        init(context, attrs, defStyle);
    }

    /**
     * Reads Fresco's own hierarchy attributes; whatever the view is drawing at this moment becomes
     * the placeholder, and the aspect ratio comes from the same attributes.
     */
    public void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        // 关闭渐变动画
        builder.setFadeDuration(0);
        setAspectRatio(builder.getDesiredAspectRatio());
        builder.setPlaceholderImage(getDrawable());
        GenericDraweeHierarchy hierarchy = builder.build();
        setHierarchy(hierarchy);
    }

    /**
     * An empty URL sends displayImage down its resource-only branch.
     */
    public void displayImage(int resId) {
        displayImage("", resId);
    }

    public void displayImage(String url, int resId) {
        displayImage(url, resId, null);
    }

    /**
     * A nonzero res becomes both the placeholder and the failure image; only ROUND_TYPE_ROUND
     * applies rounding here, so a circle flag alone is not applied on this path.
     */
    private void initController(final Uri uri, int res, final ControllerListener listener) {
        if (res != 0) {
            getHierarchy().setFailureImage(res);
            getHierarchy().setPlaceholderImage(res);
        }
        if (mRoundType == ROUND_TYPE_ROUND) {
            setParams();
        }
        try {
            mController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            if (listener != null) {
                                listener.onSubmit(id, callerContext);
                            }
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo,
                                @Nullable Animatable anim) {
                            if (listener != null) {
                                listener.onFinalImageSet(id, imageInfo, anim);
                            }
                            // A drawable that finishes loading while the view is hidden from the
                            // user is made invisible straight away.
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

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            if (listener != null) {
                                listener.onIntermediateImageFailed(id, throwable);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (listener != null) {
                                listener.onFailure(id, throwable);
                            }
                        }

                        @Override
                        public void onRelease(String id) {
                            if (listener != null) {
                                listener.onRelease(id);
                            }
                        }
                    }).setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            setController(mController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置使用webp
    private void setWebPResourceId(int resourceId) {
        if (resourceId == 0) {
            return;
        }
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resourceId))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    /**
     * Builds the same res-scheme URI as setWebPResourceId without loading it.
     */
    public Uri getUriForResourceId(int resId) {
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        return uri;
    }

    /**
     * A no-op when there is no controller or no animatable yet (static image or load not
     * finished); starts only when not already running.
     */
    public void tryStartAnimation() {
        if (getController() == null) {
            return;
        }

        Animatable animatable = getController().getAnimatable();
        if (animatable == null) {
            return;
        }

        if (!animatable.isRunning()) {
            animatable.start();
        }
    }

    /**
     * Mirror of tryStartAnimation: stops only a running animatable.
     */
    public void tryStopAnimation() {
        if (getController() == null) {
            return;
        }

        Animatable animatable = getController().getAnimatable();
        if (animatable == null) {
            return;
        }

        if (animatable.isRunning()) {
            animatable.stop();
        }
    }

    /**
     * Unlike the Uri overload, this applies rounding before loading.
     */
    public void setImageURI(String uriString) {
        setParams();
        setImageURI(uriString, null);
    }

    public void setImageURI(String uriString, @Nullable Object callerContext) {
        // A null string becomes a null URI, which needUpdate rejects, so nothing loads.
        Uri uri = (uriString != null ? Uri.parse(uriString) : null);
        setImageURI(uri, callerContext);
    }

    public void displayImage(String url, int res, final ControllerListener listener) {
        // Negative ids are clamped to 0, which means no resource.
        if (res < 0) {
            res = 0;
        }
        // With an empty URL and res 0, nothing is loaded but mFormerUri is still cleared.
        if (TextUtils.isEmpty(url)) {
            if (res != 0) {
                setWebPResourceId(res);
            }
            mFormerUri = null;
            return;
        }
        Uri uri = Uri.parse(url);
        if (!needUpdate(uri)) {
            return;
        }
        initController(uri, res, listener);
    }

    // drawing errors are logged instead of crashing
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogHelper.d("FrescoImageWarpper", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("FrescoImageWarpper"+hashCode(), "visibility " + visibility);
        handleVisibilityChanged(visibility);
    }

    /**
     * 同时记录对用户是否可见
     */
    @Override
    public void onVisibilityOfViewChanged(int visibility) {
        isVisibleToUser = (visibility == View.VISIBLE);
        handleVisibilityChanged(visibility);
    }

    /**
     * Only stores the flag; the drawable is not touched until the next visibility event or
     * finished load.
     */
    public void setIsVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * A null handler means the view is not attached, so nothing is changed. Passing true as the
     * restart argument asks animated drawables to restart when shown. For example, a VISIBLE view
     * with isVisibleToUser false still gets setVisible(false).
     */
    private void handleVisibilityChanged(int visibility) {
        if (getHandler() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (visibility == View.VISIBLE && isVisibleToUser) {
            drawable.setVisible(true, true);
        } else {
            drawable.setVisible(false, true);
        }
    }
}
