/*
 * Shows one list-item image: a Fresco-backed back view loads a remote picture, and a plain front
 * ImageView is layered over it. onGetViewInList stores the row's UrlData and calls
 * loadCaptureScreen, which builds a resized request and a controller listener. The listener
 * reports success or failure to the caller's callback and to sampled load tracing. Visibility
 * coming from the view system or from an external listener is pushed to the loaded drawable, so
 * its animation pauses while the item is not visible. Decode sizes are computed once per process
 * and shared through static fields, so every instance requests the same size.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.report.FrescoReportHelper;
import com.cmcm.view.utils.OnVisibleChangeListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Random;

public class ListAnimImageView extends RelativeLayout implements OnVisibleChangeListener {

    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_HOME_FEATURE = 1;
    public static final int SOURCE_HOME_NEW = 2;

    /**
     * Stays null if constructing the drawee throws in initSubViews, so every use is null-checked.
     */
    public SimpleDraweeView mImgBack;
    /**
     * Added after the back view, so it draws on top of the loaded image; onGetViewInList clears
     * and hides it.
     */
    public ImageView mImgFront;
    public boolean mEnableRetry = false;
    public boolean mbIsInAminMode = false;
    public UrlData mUrlData = null;
    public byte mFlag = 0;
    /**
     * randomReport compares a value in 0..99 against this, so about one load in a hundred is
     * traced.
     */
    public static final int RANDOM_TARGET = 50;
    /**
     * Read once when the class loads, so a later change in device info has no effect here.
     */
    public static boolean isHightLevelSupportDevice = ApplicationDelegate.getCommonInfo().isHighLevelDevice();

    /**
     * SOURCE_HOME_NEW selects the one-third-width decode size; SOURCE_HOME_FEATURE enables sampled
     * load tracing.
     */
    public int mSource = SOURCE_DEFAULT;


    public Runnable mBitmapController = new Runnable() {

        @Override
        public void run() {
            releaseRes();
        }
    };
    /**
     * When false, onGetViewInList skips loading, and a finished image is hidden at once.
     */
    public boolean isVisibleToUser = true;
    public String mProgressiveUrl = "http://scontent.cdninstagram" +
            ".com/t51.2885-15/e35/14719170_341979109497439_2905315092482490368_n.jpg";

    /**
     * Only url is read in this view; the whole object is handed back through the load callback.
     */
    public static class UrlData {

        public String url;
        public long beginTime;
        public int position;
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
     * Zero means "not computed yet"; once set, the value is shared by all instances and never
     * recomputed.
     */
    public static int size = 0;
    public static int sizeForNew = 0;

    /**
     * Picks a square decode size by device class, then caps it at half the screen width. The first
     * assignment is always overwritten by one of the branches below.
     */
    private int getSize() {
        if (size != 0) {
            return size;
        }

        size = ApplicationDelegate.getCommonInfo().getScreenWidth() / 2;
        // Example: API 22, high-level device, 720 px wide gives 270; API 28, high-level, 1440 px
        // gives 540; low-end gives 135; anything else gives 180.
        if (Build.VERSION.SDK_INT > 21 && isHightLevelSupportDevice) {
            if (Build.VERSION.SDK_INT < 23 && ApplicationDelegate.getCommonInfo()
                    .getScreenWidth() <= 1080) {
                size = 270;
            } else {
                size = 540;
            }
        } else if (ApplicationDelegate.getCommonInfo().isLowEndDevice()) {
            size = 135;
        } else {
            size = 180;
        }

        // Example: 180 on a 320 px screen becomes 160. If the result is 0, the cache check above
        // never hits and the size is recomputed on each call.
        if (size > ApplicationDelegate.getCommonInfo().getScreenWidth() / 2) {
            size = ApplicationDelegate.getCommonInfo().getScreenWidth() / 2;
        }

        return size;
    }

    /**
     * Same scheme as getSize for SOURCE_HOME_NEW items, with smaller sizes and a one-third-width
     * cap.
     */
    private int getSizeForNew() {
        if (sizeForNew != 0) {
            return sizeForNew;
        }
        if (Build.VERSION.SDK_INT >= 23 && isHightLevelSupportDevice) {
            sizeForNew = 270;
        } else if (ApplicationDelegate.getCommonInfo().isLowEndDevice()) {
            sizeForNew = 135;
        } else {
            sizeForNew = 180;
        }

        // Example: 270 on a 720 px screen is capped to 240.
        if (sizeForNew > ApplicationDelegate.getCommonInfo().getScreenWidth() / 3) {
            sizeForNew = ApplicationDelegate.getCommonInfo().getScreenWidth() / 3;
        }

        return sizeForNew;
    }

    public int mType = -1;

    public void setType(int type) {
        mType = type;
    }

    public void setRetryAfterFailed(boolean enableRetry) {
        mEnableRetry = enableRetry;
    }

    private void releaseRes() {
    }

    public int getDefaultImgId() {
        return ApplicationDelegate.getCommonInfo().getDefaultImgResId();
    }

    /**
     * The second setVisible argument asks the drawable to restart, so an animated image pauses
     * when hidden and starts over when shown again.
     */
    private void handleVisibilityChanged(int visibility) {
        // getHandler is null while detached from a window, so nothing is changed then.
        if (getHandler() != null) {
            if (mImgBack == null) {
                return;
            }
            Drawable drawable = mImgBack.getDrawable();
            if (drawable == null) {
                return;
            }
            // Hidden if either the view itself is not VISIBLE or the external listener marked it
            // as not visible to the user.
            if (visibility != VISIBLE || !isVisibleToUser) {
                drawable.setVisible(false, true);
            } else {
                drawable.setVisible(true, true);
            }
        }
    }

    /**
     * Builds both children and gives the drawee a hierarchy with the default placeholder and
     * optional corner rounding.
     */
    private void initSubViews(Context context, AttributeSet attrs) {
        // A failure here is reported and leaves mImgBack null, so the view still works with only
        // the front image.
        try {
            mImgBack = new SimpleDraweeView(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationDelegate.getCommonInfo().reportException(e);
        }
        mImgFront = new ImageView(getContext());
        if (null != mImgBack) {
            addView(mImgBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImgBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        addView(mImgFront, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImgFront.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (mImgBack != null) {
            int rounding = 0;
            if (attrs != null) {
                // roundRadius defaults to 0, and with no attrs the radius is also 0, giving square
                // corners.
                TypedArray a = context.obtainStyledAttributes(attrs,
                        R.styleable.roundRectImageView);
                rounding = a
                        .getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
                a.recycle();
            }
            RoundingParams roundingParams = RoundingParams
                    .fromCornersRadius(rounding);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(getDefaultImgId()))
                    .setRoundingParams(roundingParams)
                    .build();

            mImgBack.setHierarchy(hierarchy);
        }

    }

    /**
     * A fresh Random each call; returns true for exactly one of 100 equally likely values.
     */
    private boolean randomReport() {

        Random random = new Random();
        return random.nextInt(100) == RANDOM_TARGET;

    }

    /**
     * Traces only home-feature loads that pass the 1% sample; the duration is the current time
     * minus beginTime.
     */
    private void reportImageLoader(long beginTime, String url, boolean result, Exception e) {

        if (mSource == SOURCE_HOME_FEATURE && randomReport()) {
            long ps = System.currentTimeMillis();
            ApplicationDelegate.getCommonInfo().traceImageLoad(url, result, beginTime, ps, 0, 0, ps - beginTime, 0, e, null);
        }

    }

    private void showImage() {

        MainThreadHandler.removeCallbacks(mBitmapController);
        if (mFlag == 1) {
            if (mUrlData != null) {
                Log.e("ListAnimImageView" + this.hashCode(), "display image");
                loadCaptureScreen(mImgBack, mUrlData, null);
            }
            mFlag = 0;
        }
    }

    /**
     * Called when a list row is bound. An item not visible to the user keeps its old state, and
     * mUrlData is not updated.
     */
    public void onGetViewInList(UrlData urlData, AsyncActionCallback callback) {
        if (!isVisibleToUser) {
            return;
        }
        mbIsInAminMode = false;
        this.mUrlData = urlData;
        if (null != mImgBack) {
            loadCaptureScreen(mImgBack, urlData, callback);
        }
        // Clears any image and pending animation left on the front view from the previous binding
        // of a recycled row.
        mImgFront.setImageBitmap(null);
        mImgFront.setVisibility(GONE);
        mImgFront.animate().cancel();
    }


    /**
     * Returns the memory-cached bitmap of the current url, or null if it is not cached.
     */
    public Bitmap getCapture() {
        // A null mUrlData throws here and falls to the catch, returning null; any Throwable is
        // swallowed as well.
        try {
            boolean isFileExist = Fresco.getImagePipeline()
                    .isInBitmapMemoryCache(Uri.parse(mUrlData.url));
            if (isFileExist) {
                int size;
                // Uses the same size choice as loadCaptureScreen, so the cached bitmap is looked
                // up at the size it was decoded with.
                if (mSource == SOURCE_HOME_NEW) {
                    size = getSizeForNew();
                } else {
                    size = getSize();
                }
                return ImageUtils.getCachedBitmap(mUrlData.url, size, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return null;
    }

    public ImageView getIamge() {
        return mImgFront;
    }

    /**
     * urlData must be non-null, since url is read unguarded. A null or empty url shows the default
     * image instead of loading. Either way, the view's tag is set to the url.
     */
    public void loadCaptureScreen(SimpleDraweeView imgDraw, final UrlData urlData,
            final AsyncActionCallback callback) {

        if (!TextUtils.isEmpty(urlData.url)) {
            int size;
            if (mSource == SOURCE_HOME_NEW) {
                size = getSizeForNew();
            } else {
                size = getSize();
            }
            ResizeOptions resizeOptions = new ResizeOptions(size, size);
            ImageRequest imgRequest;
            // Only high-level devices also get auto-rotation; both paths allow local thumbnail
            // previews and the same square resize.
            if (isHightLevelSupportDevice) {
                imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlData.url))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(resizeOptions)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .build();
            } else {
                imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlData.url))
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(resizeOptions)
                        .build();
            }

            // Created per load and tied to this url; start, onSuccess and onFailure are driven
            // from the controller callbacks below.
            final FrescoReportHelper.ReportListener reportListener = FrescoReportHelper.INSTANCE
                    .createReportListener(urlData.url, 1);
            // Passing the old controller lets Fresco reuse it when a recycled row is rebound.
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imgRequest)
                    .setOldController(imgDraw.getController())
                    .setControllerListener(new ControllerListener<ImageInfo>() {
                        // Set in onSubmit, then used as the begin time for sampled tracing when
                        // the load ends.
                        private long start;

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            if (throwable != null) {
                                reportListener.onFailure(throwable);
                            }
                        }

                        // Reports result code 2 to the callback; the sampled trace wraps the
                        // throwable even when it is null.
                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            if (callback != null) {
                                callback.onResult(2, urlData);
                            }
                            reportImageLoader(start, urlData.url, false, new Exception(throwable));
                            if (throwable != null) {
                                reportListener.onFailure(throwable);
                            }
                        }

                        @Override
                        public void onRelease(String id) {
                            Log.d("DotWater", " onRelease id = " + id + " code = " + hashCode());
                        }

                        // Runs before the request is issued, so the later duration covers the
                        // whole load.
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            start = System.currentTimeMillis();
                            reportListener.start();
                        }

                        // Reports result code 1 to the callback.
                        @Override
                        public void onFinalImageSet(String id, final ImageInfo imageInfo,
                                Animatable animatable) {

                            if (callback != null) {
                                callback.onResult(1, urlData);
                            }
                            reportImageLoader(start, urlData.url, true, null);
                            // An image that finishes while the item is off screen is hidden
                            // immediately, so its animation does not run unseen.
                            if (!isVisibleToUser) {
                                handleVisibilityChanged(INVISIBLE);
                            }
                            reportListener.onSuccess();

                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                            Log.d("DotWater",
                                    "onIntermediateImageSet id = " + id + " code = " + hashCode()
                                            + " width = " + imageInfo.getWidth());
                        }
                    })
                    .build();
            imgDraw.setController(controller);
            imgDraw.setTag(urlData.url);
        } else {
            // Shows the default image for a missing url rather than keeping the previous row's
            // picture.
            imgDraw.setImageResource(getDefaultImgId());
            imgDraw.setTag(urlData.url);
        }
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

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("ListAnimImageView" + this.hashCode(), "visibility " + visibility);
        handleVisibilityChanged(visibility);
    }

    /**
     * Comes from an external visibility listener; it updates the user-visibility flag first so
     * handleVisibilityChanged sees the new state.
     */
    @Override
    public void onVisibilityOfViewChanged(int visibility) {
        isVisibleToUser = visibility == VISIBLE;
        handleVisibilityChanged(visibility);
    }

    /**
     * Only stores the flag; the current drawable is untouched until the next visibility event or
     * finished load.
     */
    public void setIsVisibleToUser(boolean isVisible) {
        isVisibleToUser = isVisible;
    }

    public void setSource(int source) {
        mSource = source;
    }
}
