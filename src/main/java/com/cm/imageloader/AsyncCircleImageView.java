/*
 * ImageView that crops a bitmap drawable to a centred circle, can overlay a small badge bitmap at
 * the circle's lower right, and loads its image by URL through CommonsSDK, with a default resource
 * as placeholder. onMeasure derives centerX, centerY and radius, and onDraw uses them to mask the
 * drawable in an offscreen layer. When the view stops being visible, mBitmapController is posted
 * on mHandler after 30 seconds. releaseRes, which detaching also calls, shows the default resource
 * and sets mFlag to FLAG_INVISIBLE, so the next time the view becomes visible it reloads mUrl.
 */
package com.cm.imageloader;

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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import image.loader.callback.BitmapReleaseRunnable;
import image.loader.callback.DefaultResRunnable;
import image.loader.callback.ImageLoadCallback;
import image.loader.callback.VerifiedLabelCallback;

import com.cm.common.common.DimenUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.util.HandlerUtils;

public class AsyncCircleImageView extends ImageView {
    static final byte FLAG_INVISIBLE = 1;
    /**
     * Set to FLAG_INVISIBLE by releaseRes and back to FLAG_NONE once onVisibilityChanged has
     * reloaded; with FLAG_NONE, reappearing keeps the current image.
     */
    public byte mFlag = FLAG_NONE;
    /**
     * Must be non-null before onDetachedFromWindow or loadImageWithListener, which use it without
     * a check.
     */
    public Handler mHandler;
    private static final byte FLAG_NONE = 0;
    public String mUrl = null;
    public int defaultRes = 0;
    /**
     * centerY, radius and centerX are pixels set by onMeasure; radius stays 0 until the first
     * measure, and while it is 0 onDraw skips the mask.
     */
    public int centerY;
    public int radius;
    public int centerX;
    /**
     * Last value given to setAlpha, starting opaque; reapplied whenever a new bitmap or resource
     * is set.
     */
    public float mAlpha = 1.0F;
    public BitmapDrawable labelBitmap = null;
    public Runnable mBitmapController = new BitmapReleaseRunnable(this);
    public Animation alphaAnimation;

    public AsyncCircleImageView(Context context) {
        this(context, null);
    }

    /**
     * Loads R.anim.alpha_anim on the first call and returns the same Animation afterwards.
     */
    private Animation getAnimAlpha() {
        if (alphaAnimation == null) {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
        }
        return alphaAnimation;
    }

    public int maxSpace;

    /**
     * Caches 50 dp in pixels; a value of zero or below, including the initial 0, is recomputed.
     */
    private int getMaxSpace() {
        if (maxSpace <= 0) {
            maxSpace = DimenUtils.dp2px(getContext(), 50.0F);
        }
        return maxSpace;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the delayed mBitmapController first, then releaseRes marks FLAG_INVISIBLE so
        // that a reattached view reloads mUrl when shown.
        mHandler.removeCallbacks(mBitmapController);
        releaseRes();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final Drawable drawable = getDrawable();
        // Masks only a BitmapDrawable, because its own Paint is borrowed for the mask, and only
        // when radius is positive; anything else draws unclipped.
        if (drawable != null && drawable instanceof BitmapDrawable && radius > 0) {
            final Paint paint = ((BitmapDrawable) drawable).getPaint();
            // An offscreen layer the size of the view makes SRC_IN compose against the circle
            // alone, not against what the parent already drew; restoreToCount merges it back.
            int count = canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null, Canvas.ALL_SAVE_FLAG);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Xfermode oldMode = paint.getXfermode();
            // With SRC_IN, the drawable's pixels survive only where the black circle was drawn,
            // which gives the round crop.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            // The Paint belongs to the drawable, so its old mode is restored before the label is
            // drawn and before any later draw.
            paint.setXfermode(oldMode);
            if (labelBitmap != null) {
                // label sits at the lower right edge of the circle
                int labelWidth = com.cmcm.live.utils.DimenUtils.dp2px(11.0F);
                // Example with 11 dp as 22 px, 1 dp as 2 px and radius 50: labelWidth / 2 is 11 by
                // integer division, offsetDxy = 70.7 - 15.55 - 50 = 5.15, offset = (int)(3.64 +
                // 0.5) + 2 = 6, so the 22 px square spans from centre + 22 to centre + 44 on both
                // axes.
                double offsetDxy = radius * 1.414f - labelWidth / 2 * 1.414f - radius;
                int offset = (int) (offsetDxy / 1.414 + 0.5) + com.cmcm.live.utils.DimenUtils.dp2px(1.0F);
                Rect dstRect = new Rect(getWidth() / 2 + radius - labelWidth - offset, getHeight() / 2 + radius - labelWidth - offset, radius + getWidth() / 2 - offset, radius + getHeight() / 2 - offset);
                canvas.drawBitmap(labelBitmap.getBitmap(), null, dstRect, labelBitmap.getPaint());
            }
            canvas.restoreToCount(count);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth();
        centerY = getMeasuredHeight();
        // Example: measuring 120 x 100 with 10 px start padding gives centerX 60, centerY 50 and
        // radius 100 / 2 - 10 = 40; padding of half the smaller side or more makes radius 0 or
        // less.
        radius = centerX > centerY ? centerY : centerX;
        centerX /= 2;
        centerY /= 2;
        radius = radius / 2 - getPaddingStart();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // mHandler stays null until the constructor's HandlerUtils call has run.
        if (mHandler == null)
            return;
        Log.d("tester", " this == " + this);
        Log.d("tester", " visibility == " + visibility + " mFlag = " + mFlag);
        if (visibility != View.VISIBLE) {
            // Runs mBitmapController 30 s (30 * 1000 ms) after the view stops being visible,
            // unless it becomes visible first.
            mHandler.postDelayed(mBitmapController, 30 * 1000);
        } else {
            // FLAG_INVISIBLE means the default resource was swapped in, so the image is reloaded
            // from mUrl without animation, or the default is shown again when there is no URL.
            if (mFlag == FLAG_INVISIBLE) {
                mHandler.removeCallbacks(mBitmapController);
                if (TextUtils.isEmpty(mUrl)) {
                    setImageResource(defaultRes);
                } else {
                    loadImage(mUrl, false, defaultRes);
                }
                mFlag = FLAG_NONE;
            } else {
                mHandler.removeCallbacks(mBitmapController);
            }
        }
    }

    public final void releaseRes() {
        setImageResource(defaultRes);
        mFlag = FLAG_INVISIBLE;
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mHandler = HandlerUtils.getHandlerFor(context);
    }

    /**
     * Stores alpha so that setImageBitmap and setImageResource can reapply it after the image
     * changes.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.mAlpha = alpha;
    }

    public void setDefaultRes(int resId) {
        defaultRes = resId;
        setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap skips reapplying mAlpha, and setImageResource below likewise skips it for
        // ids of 0 or less.
        if (bm != null) {
            setAlpha(mAlpha);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (resId > 0) {
            setAlpha(mAlpha);
        }
    }

    public void setLabelBitmap(BitmapDrawable labelBitmap) {
        this.labelBitmap = labelBitmap;
    }

    /**
     * A null or empty link clears the badge; otherwise the load is handed a VerifiedLabelCallback
     * built on this view.
     */
    public void setVirefiedImg(String imgLink) {
        if (TextUtils.isEmpty(imgLink)) {
            setLabelBitmap(null);
        } else {
            CommonsSDK.loadImage(imgLink, true, true, new VerifiedLabelCallback(this));
        }
    }

    public void setVirefiedType(int labelRes) {
        int res = AccountInfo.getBadgeIcon(labelRes);
        // A mapped icon equal to AccountInfo.defaultIcon means no badge; any other resource is
        // cast to BitmapDrawable, so it has to be a bitmap drawable.
        if (res != AccountInfo.defaultIcon) {
            setLabelBitmap((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(res));
        } else {
            setLabelBitmap(null);
        }
    }

    public static interface ImageDownloadListener {
        public void onBitmapLoaded(Bitmap bitmap);

        public void fail();
    }

    public void loadImage(String url, boolean needAnim, int defaultResId) {
        loadImageWithListener(url, null, needAnim, defaultResId);
    }

    public final void loadImageWithListener(final String url, final ImageDownloadListener listener, final boolean needAnim,
                                       final int defaultResId) {
        // Saved before mUrl is overwritten, so that a URL change can be detected below.
        String previousUrl = mUrl;
        mUrl = url;
        defaultRes = defaultResId;
        // In the layout editor nothing is fetched: the default resource, or no image, is shown and
        // the listener is told the load failed.
        if (isInEditMode()) {
            if (defaultResId != 0) {
                setImageResource(defaultResId);
            } else {
                this.setImageBitmap(null);
            }
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        // The placeholder goes up when the URL is empty, differs from the previous one or nothing
        // is drawn yet; reloading the same URL keeps the current image on screen while the load
        // runs.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(url, previousUrl)
                || getDrawable() == null) {
            setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL never reaches CommonsSDK, and the listener's fail runs at once, before
            // the posted DefaultResRunnable.
            mHandler.post(new DefaultResRunnable(this, defaultResId));
            if (listener != null) {
                listener.fail();
            }
        } else {
            // Fills the maxSpace cache before the load starts; the return value is not used here.
            getMaxSpace();
            CommonsSDK.loadImage(url, true, true, new ImageLoadCallback(this, needAnim, listener, defaultResId));
        }
    }
}
