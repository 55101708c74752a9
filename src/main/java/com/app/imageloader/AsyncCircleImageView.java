/*
 * ImageView that loads its picture from a URL, crops it to a circle and can overlay a small badge.
 * loadImage records the URL as imageUrl and hands a per-request ImageLoadCallback to
 * CommonsSDK.preloadImage; that callback ignores results whose URL no longer matches imageUrl and
 * posts view changes to baseHandler. onMeasure derives the circle, and onDraw masks the drawable
 * to it when radius is positive and the drawable is a BitmapDrawable. Thirty seconds after the
 * view stops being visible, or at once when detached, it falls back to the default resource and
 * marks needsReset, and becoming visible again reloads the stored URL.
 */
package com.app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.util.HandlerUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.ThrowableHolder;

public class AsyncCircleImageView extends ImageView {
    /**
     * URL of the latest request; load callbacks compare against it to drop stale results.
     */
    public String imageUrl = null;
    /**
     * 1 after resetToDefault swapped in the default, 0 once onVisibilityChanged has restored the
     * image.
     */
    public byte needsReset = 0;
    public Animation fadeAnimation;
    public int defaultRes = 0;
    public int centerX;
    public int centerY;
    public int radius;
    /**
     * Last alpha passed to setAlpha; reapplied when a bitmap or a positive resource id is set.
     */
    public float alphaValue = 1;
    /**
     * Badge drawn near the lower right of the circle in onDraw; null draws none.
     */
    public BitmapDrawable labelBitmap = null;
    public Handler baseHandler;

    /**
     * Posted 30 s after the view becomes not visible; removed again when it becomes visible or is
     * detached.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetToDefault();
        }
    };

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseHandler = HandlerUtils.getBaseHandlerForContext(context);
    }

    // Accessors used by the image load callback classes
    public static void resetViewToDefault(AsyncCircleImageView view) {
        view.resetToDefault();
    }

    public static String getImageUrl(AsyncCircleImageView view) {
        return view.imageUrl;
    }

    public static Animation getAlphaAnimation(AsyncCircleImageView view) {
        return view.getAnimAlpha();
    }

    public static Handler getBaseHandler(AsyncCircleImageView view) {
        return view.baseHandler;
    }

    private Animation getAnimAlpha() {
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
        }
        return fadeAnimation;
    }

    /**
     * Computes 50 dp in pixels once and caches it in maxSpace; zero or less means not yet
     * computed.
     */
    private int getMaxSpace() {
        if (maxSpace <= 0) {
            maxSpace = DensityUtil.dpToPx(getContext(), 50);
        }
        return maxSpace;
    }

    public int maxSpace;

    public final void resetToDefault() {
        setImageResource(defaultRes);
        needsReset = 1;
    }

    /**
     * Remembers url and defaultRes for later resets. In edit mode, or with an empty url, no load
     * runs: the default, or an empty image when defaultRes is 0, is shown and
     * callback.onLoadFinished is called at once. Otherwise the result arrives through
     * ImageLoadCallback.
     */
    public final void loadImage(String url, final LoadCallback callback, final boolean needsAnimation, final int defaultRes) {
        this.imageUrl = url;
        this.defaultRes = defaultRes;
        if (isInEditMode()) {
            if (defaultRes != 0) {
                setImageResource(defaultRes);
            } else {
                setImageBitmap(null);
            }
            if (callback != null) {
                callback.onLoadFinished();
            }
            return;
        }

        // With an empty url or nothing drawn yet, the default shows at once so the view has
        // content while loading.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(imageUrl, url) || getDrawable() == null) {
            setImageResource(defaultRes);
        }

        if (TextUtils.isEmpty(url)) {
            baseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (defaultRes != 0) {
                        setImageResource(defaultRes);
                    } else {
                        setImageBitmap(null);
                    }
                }
            });
            if (callback != null) {
                callback.onLoadFinished();
            }
            return;
        }

        getMaxSpace();

        CommonsSDK.preloadImage(url, true, true, new AsyncCircleImageView$ImageLoadCallback(this, needsAnimation, callback, defaultRes));
    }

    public void loadImageWithDefault(String url, boolean needsAnimation, int defaultRes) {
        loadImage(url, null, needsAnimation, defaultRes);
    }

    /**
     * Cancels a pending delayed reset and resets now, which sets needsReset so a later VISIBLE
     * reloads the image.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        baseHandler.removeCallbacks(resetRunnable);
        resetToDefault();
    }

    /**
     * Draws into an offscreen layer: an opaque black circle first, then the image with SRC_IN so
     * only its pixels inside the circle remain. The drawable's own paint is borrowed, so its
     * previous transfer mode is put back after drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        final Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable && radius > 0) {
            Paint drawablePaint = ((BitmapDrawable) drawable).getPaint();
            //去除锯齿
            int saveCount = canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null, Canvas.ALL_SAVE_FLAG);
            drawablePaint.setAntiAlias(true);
            // 先画一个背景
            canvas.drawARGB(0, 0, 0, 0);
            // 再画背景的内切圆
            drawablePaint.setColor(Color.BLACK);
            canvas.drawCircle(centerX, centerY, radius, drawablePaint);
            Xfermode xfermode = drawablePaint.getXfermode();
            drawablePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            drawablePaint.setXfermode(xfermode);
            if (labelBitmap != null) {
                // The badge is an ex-wide square centred where the circle meets its lower-right
                // 45° diagonal, since size works out to radius - ex/2 - radius/1.414 plus one dp.
                // With width 200, radius 100 and ex 22, size is 18 plus toPx(1), so the badge
                // spans x from 160 to 182 around 100 + 70.7, shifted left and up by toPx(1).
                int ex = DensityUtil.toPx(11);
                int size = (int) ((radius * 1.414f - ex / 2 * 1.414f - radius) / 1.414 + 0.5) + DensityUtil.toPx(1);
                Rect rect = new Rect(radius + getWidth() / 2 - ex - size, radius + getHeight() / 2 - ex - size, radius + getWidth() / 2 - size, radius + getHeight() / 2 - size);
                canvas.drawBitmap(labelBitmap.getBitmap(), null, rect, labelBitmap.getPaint());
            }
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured 200 x 150 with paddingStart 10 gives centre (100, 75) and radius 150 /
        // 2 - 10 = 65; a radius of 0 or less makes onDraw skip the circle.
        centerX = getMeasuredWidth();
        centerY = getMeasuredHeight();
        radius = Math.min(centerX, centerY);
        centerX = centerX / 2;
        centerY = centerY / 2;
        radius = radius / 2 - getPaddingStart();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (baseHandler == null) {
            return;
        }
        String tag = " this == " + this;
        String content = " visibility == " + visibility + " mFlag = " + needsReset;
        // Each non-visible change posts another delayed reset; removeCallbacks below drops every
        // pending copy.
        if (visibility != View.VISIBLE) {
            baseHandler.postDelayed(resetRunnable, 1000 * 30);
        } else {
            // Any pending reset is cancelled; after a reset, the image is also reloaded without
            // animation.
            baseHandler.removeCallbacks(resetRunnable);
            if (needsReset == 1) {
                if (TextUtils.isEmpty(imageUrl)) {
                    setImageResource(defaultRes);
                } else {
                    loadImageWithDefault(imageUrl, false, defaultRes);
                }
                needsReset = 0;
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        alphaValue = alpha;
    }

    public void setDefaultRes(int resId) {
        defaultRes = resId;
        setImageResource(defaultRes);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            setAlpha(alphaValue);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Only positive ids reapply the stored alpha.
        if (resId > 0) {
            setAlpha(alphaValue);
        }
    }

    public void setLabelBitmap(BitmapDrawable labelBitmap) {
        this.labelBitmap = labelBitmap;
    }

    /**
     * Loads a badge from url; failure or an empty url removes it. postInvalidate, usable from any
     * thread, redraws only while the view is visible.
     */
    public void setVirefiedImg(String url) {
        if (TextUtils.isEmpty(url)) {
            setLabelBitmap(null);
        } else {
            CommonsSDK.preloadImage(url, true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String str, View view, ThrowableHolder failReason) {
                    setLabelBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setLabelBitmap(new BitmapDrawable(getContext().getResources(), loadedImage));
                    if (getVisibility() == View.VISIBLE) {
                        postInvalidate();
                    }
                }
            });
        }
    }

    /**
     * Uses the badge icon for type unless it equals the default badge resource, which removes the
     * badge; the resource must be a bitmap drawable for the cast.
     */
    public void setVirefiedType(int type) {
        int resId = AccountInfo.getBadgeIcon(type);
        if (resId != AccountInfo.defaultBadgeRes) {
            setLabelBitmap((BitmapDrawable) AppState.getApplication().getResources().getDrawable(resId));
        } else {
            setLabelBitmap(null);
        }
    }

    /**
     * onLoaded reports a completed load, possibly with a null bitmap; onLoadFinished reports a
     * failure, an empty url or edit mode.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadFinished();
    }
}
