/*
 * Shows either resource images or network images loaded through ImageUtils, and records the source
 * of the current picture in mFromFlag. A network request first shows a placeholder, records mUrl
 * and mDefSrcResId, and applies the bitmap on the main thread only if it still matches mUrl. When
 * the view or an ancestor becomes INVISIBLE or GONE, a release runnable is posted to run 10
 * seconds later: it swaps a network image for its placeholder and clears a resource image.
 * Becoming VISIBLE again cancels that runnable, restores or reloads the picture, and also runs a
 * load that was deferred because the view had no size and was not attached. Images set directly
 * through the bitmap, drawable or URI setters are marked FROM_DEFAULT and are never released or
 * restored.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.cm.common.run.MainThreadHandler;
import com.cmcm.live.utils.FailReason;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.live.utils.ImageUtils.LoadImageCallback;
import com.cmcm.view.utils.OnVisibleChangeListener;

import java.io.FileNotFoundException;

public class LowMemImageView extends AppCompatImageView implements OnVisibleChangeListener {
    public static final String TAG = LowMemImageView.class.getName();
    public static final String ATTR_SRC = "src";
    public static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    public static final int NONE_DEFAULT_BG = 0;

    // 设置图片来源，外部资源或者网络，0是初始化，1是外部(包括本地应用资源)，2是网络图片资源，网络图片资源额外会有默认资源或空白资源
    public static final int FROM_DEFAULT = 0;
    /**
     * FROM_RESOURCE images are cleared when hidden and set again from mSrcResId when shown;
     * FROM_NETWORK images fall back to the placeholder when hidden and are reloaded from mUrl when
     * shown.
     */
    public static final int FROM_RESOURCE = 1;
    public static final int FROM_NETWORK = 2;

    /**
     * Notified through onPicNotFound when a failed load has a FileNotFoundException as its cause.
     */
    public PicStatus mPicStatus = null;

    public interface PicStatus {
        void onPicStatus(String status);

        void onPicNotFound();
    }

    public void setPicStatus(PicStatus picStatus) {
        mPicStatus = picStatus;
    }

    private void debugLog(String info) {
        Log.v(TAG + hashCode(), info);
    }

    /**
     * Holds one displayImage request; displayImageInternal runs it at once, or stores it for
     * showImageAndBg when the view has no size and is not attached.
     */
    protected class LoadRunnable implements Runnable {
        public String url = "";
        public int defResId;
        public LoadImageCallback listener;
        public boolean waitForAttachToWindow = false; // 是否等到ViewParent存在之时进行描画

        public LoadRunnable(String url, int defResId, LoadImageCallback listener) {
            super();
            this.url = url;
            this.defResId = defResId;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A negative default id is treated the same as 0, meaning no placeholder.
            if (defResId < 0) {
                defResId = 0;
            }
            // An empty URL only shows the default image; mUrl is cleared and isLoading keeps its
            // previous value.
            if (TextUtils.isEmpty(url)) {
                mUrl = "";
                if (defResId != 0) {
                    LowMemImageView.super.setImageResource(defResId); // 默认资源优先
                    mDefSrcResId = defResId;
                    isShowDefRrs = true;
                } else {
                    LowMemImageView.super.setImageDrawable(null);
                }
                return;
            }
            // The placeholder replaces the current picture only when the URL changed or nothing is
            // displayed, so reloading the same URL keeps the existing image on screen until the
            // new bitmap arrives.
            if (!TextUtils.equals(url, mUrl) || getDrawable() == null) {
                if (defResId != 0) {
                    LowMemImageView.super.setImageResource(defResId); // 默认资源优先
                    setFlag(FROM_NETWORK);
                    isShowDefRrs = true;
                }
            }

            mUrl = url;
            // A zero default id keeps the earlier mDefSrcResId, so later releases and reloads
            // still fall back to the last placeholder that was given.
            if (defResId != 0) {
                mDefSrcResId = defResId;
            }
            // While isLoading is true, showImageAndBg does not start a second load of mUrl; both
            // result runnables set it back to false.
            isLoading = true;

            // The requested size is the view's current size as reported by ImageUtils; each result
            // is passed to runOnUiThread with the main handler so that view changes happen on the
            // main thread.
            ImageUtils.loadImage(url, ImageUtils.getWidth(LowMemImageView.this), ImageUtils.getViewHeight(LowMemImageView.this),
                    new ImageUtils.LoadImageCallback() {
                        @Override
                        public void onLoadingComplete(final String uri, final View displayView, final Bitmap displayBitmap) {
                            DealSuccessImageCallBackRunnable dealSuccessImgRunnable = new DealSuccessImageCallBackRunnable(uri, LowMemImageView.this, displayBitmap, listener);
                            runOnUiThread(MainThreadHandler.getMainHandler(), dealSuccessImgRunnable);
                        }

                        @Override
                        public void onLoadingFailed(final String uri, final View displayView, final FailReason failReason) {
                            DealFailedImageCallBackRunnable dealFailImgRunnable = new DealFailedImageCallBackRunnable(uri, LowMemImageView.this,
                                    failReason, listener);
                            runOnUiThread(MainThreadHandler.getMainHandler(), dealFailImgRunnable);
                        }
                    });
        }
    }

    /**
     * The caller's listener is told first, even when the bitmap belongs to a URL that is no longer
     * current.
     */
    private class DealSuccessImageCallBackRunnable implements Runnable {
        public String uriStr;
        public View displayView;
        public Bitmap displayBitmap;
        public LoadImageCallback listener;

        public DealSuccessImageCallBackRunnable(final String uriStr, final View displayView, final
        Bitmap displayBitmap, LoadImageCallback listener) {
            super();
            this.listener = listener;
            this.uriStr = uriStr;
            this.displayView = displayView;
            this.displayBitmap = displayBitmap;
        }

        @Override
        public void run() {
            isLoading = false;
            if (listener != null) {
                listener.onLoadingComplete(uriStr, displayView, displayBitmap);
            }

            String url = ImageUtils.parseUri(mUrl).toString();
            // The bitmap is shown only if it matches mUrl, either as stored or in its
            // ImageUtils.parseUri form, so a late result for an older URL reaches its listener but
            // does not replace the newer image.
            if (TextUtils.equals(mUrl, uriStr) || TextUtils.equals(url, uriStr)) {
                LowMemImageView.super.setImageBitmap(displayBitmap);
                setFlag(FROM_NETWORK);
                // Clearing isShowDefRrs marks the real image as shown, which lets displayImage
                // skip repeated requests for the same URL.
                isShowDefRrs = false;
            }
        }
    }

    private class DealFailedImageCallBackRunnable implements Runnable {
        public String uriStr;
        public View displayView;
        public FailReason failReason;
        public LoadImageCallback listener;

        public DealFailedImageCallBackRunnable(final String uriStr, final View displayView, final
        FailReason failReason, LoadImageCallback listener) {
            super();
            this.listener = listener;
            this.uriStr = uriStr;
            this.displayView = displayView;
            this.failReason = failReason;
        }

        @Override
        public void run() {
            // On failure the placeholder or previous picture stays in place; only a
            // FileNotFoundException cause reaches mPicStatus, and every failure reaches the
            // listener.
            isLoading = false;
            if (mPicStatus != null) {
                if (failReason != null) {
                    if (failReason.getCause() instanceof FileNotFoundException) {
                        mPicStatus.onPicNotFound();
                    }
                }
            }
            if (listener != null) {
                listener.onLoadingFailed(uriStr, displayView, failReason);
            }
        }

    }

    /**
     * Runs r directly when the caller is already on the handler's thread and posts it otherwise,
     * so callbacks that arrive on the main thread are applied without an extra queue hop.
     */
    public static void runOnUiThread(Handler handler, Runnable r) {
        if (handler.getLooper() == Looper.myLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public String mUrl = ""; // 网络地址
    public int mSrcResId; // 外部资源id
    public int mFromFlag = FROM_DEFAULT; // 使用哪种地址来源,见如上定义
    /**
     * The last non-zero placeholder, reused by mRelSrcRunnable and by the reload in
     * showImageAndBg.
     */
    public int mDefSrcResId = 0;
    public boolean isLoading; // 表示当前是否有新图片加载中
    /**
     * Set to true whenever the placeholder or an emptied network image is showing; showImageAndBg
     * treats it as a signal to reload mUrl.
     */
    public boolean isShowDefRrs; // 若当前地址为空,且设了默认图,默认图或RES或URL可能呈现,此标志表示当前显示的是默认图
    public LoadRunnable loadRunnable;

    /**
     * Posted with a delay by hideImageAndBg. Network images drop to the placeholder, or to
     * nothing, and set isShowDefRrs so the next show reloads them; resource images are cleared and
     * are set again from mSrcResId on show.
     */
    public Runnable mRelSrcRunnable = new Runnable() {
        @Override
        public void run() {
            switch (mFromFlag) {
                case FROM_NETWORK:
                    if (mDefSrcResId != 0) {
                        LowMemImageView.super.setImageResource(mDefSrcResId);
                    } else {
                        LowMemImageView.super.setImageDrawable(null); // 释放当前图片
                    }
                    isShowDefRrs = true;
                    break;
                case FROM_RESOURCE:
                    LowMemImageView.super.setImageDrawable(null); // 释放当前图片
                    break;
            }
            setFlag(mFromFlag);
        }
    };

    public LowMemImageView(Context context) {
        this(context, null);
    }

    public LowMemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LowMemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // 获取资源文件src属性值
            mSrcResId = attrs.getAttributeResourceValue(NAMESPACE, ATTR_SRC, 0);
            if (mSrcResId != 0) {
                setFlag(FROM_RESOURCE);
            }
        }
    }

    /**
     * Seconds before a hidden view releases its image; hideImageAndBg multiplies it by 1000,
     * giving a delay of 10000 ms.
     */
    private int getLatency() {
        return 10;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending release so it does not run after the view has left the window.
        MainThreadHandler.removeCallbacks(mRelSrcRunnable);
    }

    private void setFlag(int fromFlag) {
        mFromFlag = fromFlag;
    }

    /**
     * The direct setters mark the image FROM_DEFAULT, which takes it out of the release and
     * restore handling.
     */
    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        setFlag(FROM_DEFAULT);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        setFlag(FROM_DEFAULT);
    }

    /**
     * Routed through displayImage(int) so that mSrcResId is recorded and the image can be restored
     * after a release.
     */
    @Override
    public void setImageResource(final int resId) {
        displayImage(resId);
    }

    /**
     * @param resId 要加载的资源ID
     */
    public void displayImage(int resId) {
        mSrcResId = resId;
        super.setImageResource(mSrcResId);
        setFlag(FROM_RESOURCE);
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        setFlag(FROM_DEFAULT);
    }

    /**
     * @param url       要加载的url
     * @param defResId  默认的资源ID
     * @param callback: load完成以后的回调
     */
    public void displayImage(String url, int defResId, LoadImageCallback callback) {
        // A request is skipped only when the same non-empty URL is already shown from the network,
        // no callback is given and the real image rather than the placeholder is on screen;
        // passing a callback always forces a new load so the caller receives a result.
        if (mFromFlag == FROM_NETWORK && !TextUtils.isEmpty(url) && TextUtils.equals(url, mUrl) && callback == null) {
            if (!isShowDefRrs) {
                return;
            }
        }
        displayImageInternal(url, defResId, callback);
    }

    private void displayImageInternal(String url, int defResId, LoadImageCallback callback) {
        setFlag(FROM_NETWORK);
        loadRunnable = new LoadRunnable(url, defResId, callback);
        int width = ImageUtils.getWidth(this);
        int height = ImageUtils.getViewHeight(this);
        // With no width or height and no window, the request is stored with waitForAttachToWindow
        // set and runs on the next VISIBLE notification; a newer request replaces loadRunnable, so
        // only the latest deferred request ever runs.
        if ((width <= 0 || height <= 0) && !isAttachedToWindow()) {
            loadRunnable.waitForAttachToWindow = true;
        } else {
            loadRunnable.waitForAttachToWindow = false;
            loadRunnable.run();
        }
    }

    /**
     * @param url       要加载的url
     * @param defResId  默认的资源ID
     */
    public void displayImage(String url, int defResId) {
        displayImage(url, defResId, null);
    }

    /**
     * @param url       要加载的url
     * @param defResId  默认的资源ID
     * @param fixWidth：   固定宽度的足
     */
    public void displayImageWithFixW(String url, int defResId, final int fixWidth) {
        // With fixWidth > 0 the view height follows the bitmap's aspect ratio, for example a
        // 400x300 bitmap with fixWidth 200 gives factor 0.5 and height 150; a non-positive
        // fixWidth passes no callback, and failures do nothing.
        displayImage(url, defResId, fixWidth > 0 ? new LoadImageCallback() {

            @Override
            public void onLoadingFailed(final String uri, final View displayView, final FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String uri, final View displayView, final Bitmap displayBitmap) {
                if (displayBitmap == null || displayView == null) {
                    return;
                }
                int width = displayBitmap.getWidth();
                int height = displayBitmap.getHeight();

                float fixFactor = (float) fixWidth / width; // 宽度缩放系数
                int fixHeight = (int) (height * fixFactor); // 算出等比缩放后的高度
                ViewGroup.LayoutParams lp = displayView.getLayoutParams();
                if (lp.height != fixHeight) {
                    lp.height = fixHeight;
                    displayView.requestLayout();
                }

            }
        } : null);
    }

    /**
     * VISIBLE restores the image, INVISIBLE or GONE schedules its release, and any other value is
     * ignored.
     */
    private void handleVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            showImageAndBg();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            hideImageAndBg();
        }
    }

    private void hideImageAndBg() {
        if (mFromFlag != FROM_DEFAULT && getDrawable() != null) {
            // The earlier pending release is removed before posting again, so the 10 second delay
            // counts from the most recent hide.
            MainThreadHandler.removeCallbacks(mRelSrcRunnable);
            MainThreadHandler.postDelayed2(mRelSrcRunnable, getLatency() * 1000);
        }
    }

    private void showImageAndBg() {
        if (mFromFlag != FROM_DEFAULT) {
            // Cancelling the pending release first means a quick hide then show keeps the current
            // image untouched.
            MainThreadHandler.removeCallbacks(mRelSrcRunnable);

            switch (mFromFlag) {
                case FROM_NETWORK:
                    // The deferred request runs first; with a non-empty URL it sets isLoading, so
                    // the reload check below does not start a second load.
                    if (loadRunnable != null && loadRunnable.waitForAttachToWindow) {
                        loadRunnable.waitForAttachToWindow = false;
                        loadRunnable.run();
                    }
                    if ((getDrawable() == null || isShowDefRrs) && !TextUtils.isEmpty(mUrl) && !isLoading) {
                        displayImageInternal(mUrl, mDefSrcResId, null);
                    }
                    break;
                case FROM_RESOURCE:
                    // The resource is set again only if the release runnable cleared it.
                    if (getDrawable() == null) {
                        LowMemImageView.super.setImageResource(mSrcResId);
                        setFlag(FROM_RESOURCE);
                    }
                    break;
            }
        }
    }


    /**
     * Height-to-width ratio used by onMeasure; 0 keeps the normal ImageView measuring.
     */
    public float mRatio = 0f;

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mRatio != 0) {
            // The spec modes are ignored: a width size of 300 with ratio 0.75 gives 300x225, while
            // a width size of 0 keeps the height size from the spec.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int realWid = widthSize;
            int realHei = heightSize;
            if (widthSize > 0) {
                realHei = (int) (widthSize * mRatio);
            }
            setMeasuredDimension(realWid, realHei);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onVisibilityOfViewChanged(int stateLevel) {
        handleVisibilityChanged(stateLevel);
    }

    @Override
    public void onVisibilityChanged(final View changedView, final int visibility) {
        // Android calls this when this view or any ancestor changes visibility, so hiding a parent
        // also starts the release delay.
        super.onVisibilityChanged(changedView, visibility);
        if (mFromFlag == FROM_DEFAULT) {
            return;
        }
        handleVisibilityChanged(visibility);
    }
}
