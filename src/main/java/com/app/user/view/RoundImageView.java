/*
 * Draws the loaded bitmap clipped to a circle centred in the view, with up to two concentric
 * border rings and a small badge bitmap near the lower right of the circle. Border thickness and
 * colours come from XML attributes or setBorder, and updatePadding turns them into extra start
 * padding, which onDraw subtracts from the clip radius. onMeasure caches the size that all circle
 * geometry uses. onDraw falls back to plain image drawing when the drawable is not a
 * BitmapDrawable or no size is known yet. The badge comes from a resource id in setVirefiedType or
 * from a URL in setVirefiedImg, whose asynchronous callbacks are dropped once a newer call has
 * changed mVerifiedUrl.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.app.view.LowMemImageView;
import com.app.view.R;

import app.context.AppState;
import app.device.DeviceUtils;
import app.net.callback.DensityUtil;
import app.config.ThrowableHolder;

public class RoundImageView extends LowMemImageView {

    public int mBorderThickness = 0;
    public int mBorderOutsideColor = 0;
    public int mBorderInsideColor = 0;
    public int mWidth = 0;
    public int mHeight = 0;

    public Paint mPaint;
    /**
     * Once this is nonzero, updatePadding returns early, so the border is added to the start
     * padding at most once.
     */
    public int mBorderPadding = 0;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    // 参数提前，避免每次绘制时都要解析该参数   
    public final void initAttributes(Context context, AttributeSet attrs) {
        // The border attributes must be read before updatePadding runs, because it derives the
        // padding from them.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        mBorderThickness = attributes.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        mBorderOutsideColor = attributes.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
        mBorderInsideColor = attributes.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
        attributes.getColor(R.styleable.roundedimageview_content_background,Color.TRANSPARENT);
        updatePadding();
        readImageSize(context, attrs);
        attributes.recycle();
    }

    /**
     * The padding equals the ring width: with both colours set it is 2 × thickness, with one
     * colour 1 × thickness, and with none 0. Example: thickness 3 px with both colours gives 6 px.
     */
    public final void updatePadding() {
        if (mBorderPadding != 0) {
            return;
        }
        if (mBorderInsideColor != Color.TRANSPARENT && mBorderOutsideColor != Color.TRANSPARENT) {
            mBorderPadding = 2 * mBorderThickness;
        } else if (mBorderInsideColor != Color.TRANSPARENT && mBorderOutsideColor == Color.TRANSPARENT) {
            mBorderPadding = 1 * mBorderThickness;
        } else if (mBorderInsideColor == Color.TRANSPARENT && mBorderOutsideColor != Color.TRANSPARENT) {
            mBorderPadding = 1 * mBorderThickness;
        } else {
            mBorderPadding = 0;
        }
        // The border padding is added on top of the existing start padding rather than replacing
        // it.
        setPaddingRelative(mBorderPadding + getPaddingStart(), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    public BitmapDrawable labelBitmap = null;
    public int labelSize = 0;
    /**
     * Volatile makes the latest URL visible to whichever thread runs the load callbacks that
     * compare against it.
     */
    private volatile String mVerifiedUrl = null;

    public final void readImageSize(Context context, AttributeSet attrs) {
        if (attrs == null || context == null) {
            return;
        }
        // The badge size is read from the EmojiTextView attribute set and defaults to 11 dp on
        // each side.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
        if (array != null) {
            setLabelSize(array.getDimensionPixelSize(R.styleable.EmojiTextView_image_width, DeviceUtils.dpToPx(context, 11.0F)),
                    array.getDimensionPixelSize(R.styleable.EmojiTextView_image_height, DeviceUtils.dpToPx(context, 11.0F)));
            array.recycle();
        } else {
            setLabelSize(DeviceUtils.dpToPx(context, 11.0F),
                    DeviceUtils.dpToPx(context, 11.0F));
        }

    }

    /**
     * Fills a whole disc, not a ring. The visible ring is what remains after a smaller disc and
     * the image are drawn over it. This relies on mPaint having been taken from the drawable
     * earlier in onDraw.
     */
    public final void drawBorderCircle(Canvas canvas, int radius, int borderColor, Drawable localDrawable) {
        // BigBitmap anti-aliasing
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(borderColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mPaint);
    }

    /**
     * The same colour goes to both rings, so the border draws as one band 2 × thickness wide. The
     * padding changes only if mBorderPadding is still zero.
     */
    public void setBorder(int thickness, int color) {
        mBorderThickness = thickness;
        mBorderInsideColor = color;
        mBorderOutsideColor = color;
        updatePadding();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // load the bitmap
        Drawable drawable = getDrawable();

        // Until onMeasure has run, mWidth and mHeight are 0, and the image is drawn unclipped.
        if (!(drawable instanceof BitmapDrawable) || (mHeight <= 0 || mWidth <= 0)) {
            super.onDraw(canvas);
            return;
        }
        // Removing the background keeps anything from showing outside the circle.
        setBackground(null);
        BitmapDrawable localDrawable = ((BitmapDrawable) drawable);
        Bitmap bitmap = localDrawable.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // This is the drawable's own paint, so the xfermode set below applies when super.onDraw
        // draws the bitmap. That is why the original xfermode is restored right after.
        mPaint = localDrawable.getPaint();
        int radius = 0;

        if (mBorderInsideColor != Color.TRANSPARENT && mBorderOutsideColor != Color.TRANSPARENT) {
            // Example: a 100 × 80 view with thickness 4 gives radius 40 − 8 = 32, an outer disc of
            // 40 and an inner disc of 36, which leaves two 4 px rings around the image.
            radius = (mWidth < mHeight ? mWidth : mHeight) / 2 - 2 * mBorderThickness;
            int outerBorderRadius = radius + 2 * mBorderThickness;
            drawBorderCircle(canvas, outerBorderRadius, mBorderOutsideColor, drawable);
            int innerBorderRadius = radius + mBorderThickness;
            drawBorderCircle(canvas, innerBorderRadius, mBorderInsideColor, drawable);
        } else if (mBorderInsideColor != Color.TRANSPARENT && mBorderOutsideColor == Color.TRANSPARENT) {
            radius = (mWidth < mHeight ? mWidth : mHeight) / 2 - mBorderThickness;
            int innerBorderRadius = radius + mBorderThickness;
            drawBorderCircle(canvas, innerBorderRadius, mBorderInsideColor, drawable);
        } else if (mBorderInsideColor == Color.TRANSPARENT && mBorderOutsideColor != Color.TRANSPARENT) {
            radius = (mWidth < mHeight ? mWidth : mHeight) / 2 - mBorderThickness;
            int outBorderRadius = radius + mBorderThickness;
            drawBorderCircle(canvas, outBorderRadius, mBorderOutsideColor, drawable);
        } else {
            radius = (mWidth < mHeight ? mWidth : mHeight) / 2;
        }

        // An offscreen layer makes SRC_IN combine the image only with the black disc drawn inside
        // it, not with the border discs already on the canvas.
        final int sc = canvas.saveLayer(new RectF(0F, 0F, getMeasuredWidth(), getMeasuredHeight()), null, Canvas.ALL_SAVE_FLAG);

        mPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(Color.BLACK);
        // The disc radius also subtracts the start padding, which includes mBorderPadding. In the
        // example above, with no XML padding and an 8 px border padding, the disc radius is 32 − 8
        // = 24.
        canvas.drawCircle(mWidth / 2, mHeight / 2, radius - getPaddingStart(), mPaint);
        //Mode.SRC_IN表示显示上层绘制图片
        final Xfermode originalXfermode = mPaint.getXfermode();
        // SRC_IN keeps image pixels only where the black disc was drawn, which gives the circular
        // crop.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        super.onDraw(canvas);
        mPaint.setXfermode(originalXfermode);

        if (labelBitmap != null) {
            //设置图片绘制坐标原点
            int labelPadding = (int) (((radius * 1.414F - (labelSize / 2 * 1.414F) - radius) / 1.414) + 0.5) + DensityUtil.dpToPx(AppState.getApplication(), 1.0F);
            // A labelSize square whose lower right corner sits labelPadding in from the corner of
            // the circle's bounding box. It is drawn after the xfermode is restored, so the circle
            // does not clip it.
            Rect rect = new Rect(mWidth / 2 + radius - labelSize - labelPadding,
                    mHeight / 2 + radius - labelSize - labelPadding,
                    mWidth / 2 + radius - labelPadding,
                    mHeight / 2 + radius - labelPadding);
            canvas.drawBitmap(labelBitmap.getBitmap(), null, rect, labelBitmap.getPaint());
        }

        // Restoring to the saved count merges the layer, with the cropped image and the badge,
        // onto the canvas.
        canvas.restoreToCount(sc);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes drive every centre and radius in onDraw.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * This does not invalidate. Callers such as setVirefiedImg trigger the redraw themselves.
     */
    public void setLabelBitmap(BitmapDrawable labelBitmap) {
        this.labelBitmap = labelBitmap;
    }

    public void setLabelBitmapAndRefresh(BitmapDrawable bd, boolean refresh) {
        this.labelBitmap = bd;
        if (refresh) {
            invalidate();
        }
    }

    /**
     * Only the width is stored, so the badge is always drawn as a square.
     */
    public void setLabelSize(int labelWidth, int labelHeight) {
        this.labelSize = labelWidth;
    }

    /**
     * An empty or null URL clears the badge right away. Any other URL is loaded asynchronously.
     */
    public void setVirefiedImg(final String url) {
        mVerifiedUrl = url;
        if (TextUtils.isEmpty(url)) {
            setLabelBitmap(null);
        } else {
            ImageUtils.loadImage(url, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String s, View view, ThrowableHolder throwable) {
                    // A newer setVirefiedImg or setVirefiedType call has replaced mVerifiedUrl, so
                    // this stale result is ignored.
                    if (!TextUtils.equals(url, mVerifiedUrl)) {
                        return;
                    }
                    setLabelBitmap(null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!TextUtils.equals(url, mVerifiedUrl)) {
                        return;
                    }
                    setLabelBitmap(new BitmapDrawable(getContext().getResources(), bitmap));

                    // postInvalidate may be called from any thread, and the redraw is skipped
                    // while the view is hidden.
                    if (getVisibility() == View.VISIBLE)
                        postInvalidate();
                }
            });
        }
    }

    public void setVirefiedType(int type) {
        // Clearing the URL makes pending URL loads discard their results, so they cannot overwrite
        // this resource badge.
        mVerifiedUrl = null;
        int labelResId = AppState.getActions().getVerifiedImgResId(type);
        // −1 means this type has no badge. The cast requires the resource to be a bitmap drawable.
        if (labelResId != -1)
            setLabelBitmap((BitmapDrawable) getContext().getResources().getDrawable(labelResId));
        else
            setLabelBitmap(null);
    }

    public void loadImage(String url, int defaultResourceId) {
        displayImage(url, defaultResourceId);
    }

    public void setImageURL(String url, int defaultResourceId) {
        displayImage(url, defaultResourceId);
    }

}
