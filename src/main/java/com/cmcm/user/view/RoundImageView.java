/*
 * Draws a bitmap clipped to a circle centred in the view, with an optional one- or two-ring solid
 * border behind it and an optional bitmap label near the bottom-right edge. onMeasure stores the
 * view size, which onDraw needs before it draws anything round; until then, or for drawables that
 * are not BitmapDrawables, it draws like a plain ImageView. The border colours and thickness come
 * from XML attributes or setBorder. updatePadding shifts the start padding by the border width,
 * and onDraw subtracts that padding from the clip radius. The label bitmap comes from a drawable
 * resource chosen by verified type, or from an image URL loaded through a callback.
 */
package com.cmcm.user.view;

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

import com.app.view.widget.VerifiedImageCallback;

import com.cm.common.common.DimenUtils;
import com.cm.common.device.DeviceUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.R;

public class RoundImageView extends LowMemImageView {
    public int borderThickness = 0;
    /**
     * Zero is the "no colour" sentinel. A border colour equal to 0, fully transparent, counts as
     * no ring in onDraw and updatePadding.
     */
    public final int defaultColor = 0;// the color of the ring default
    public int borderOutsideColor = 0;// the visible outside color of the ring default
    public int borderInsideColor = 0;// the visible inside color of the ring default
    // the default width and height of the whole control
    public int defaultWidth = 0;
    public int defaultHeight = 0;
    public int contentBackground = 0;
    /**
     * Holds the drawable's own Paint, assigned in onDraw. drawBorderCircle uses it, so it must
     * only run after onDraw has set it.
     */
    public Paint paint;
    /**
     * Start padding already added for the border. A nonzero value stops updatePadding from adding
     * it again.
     */
    public int extraPadding = 0;

    public BitmapDrawable labelDrawable = null;
    public int labelWidth = 0;
    public int labelHeight = 0;

    public void setBorder(int borderThickness, int color) {
        this.borderThickness = borderThickness;
        this.borderInsideColor = color;
        this.borderOutsideColor = color;
        updatePadding();
        invalidate();
    }

    public void setLabelSize(int width, int height) {
        this.labelWidth = width;
        this.labelHeight = height;
    }

    public void setLabelDrawable(final BitmapDrawable drawable, final boolean isNeedInvalidate) {
        labelDrawable = drawable;
        if (isNeedInvalidate) {
            invalidate();
        }
    }

    public final void readLabelSize(final Context context, final AttributeSet attrs) {
        if (attrs == null || context == null) {
            return;
        }

        // Label size is read from the EmojiTextView attribute set. Both sides default to 11dp when
        // an attribute or the whole array is absent.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
        if (a != null) {
            setLabelSize(
                    a.getDimensionPixelSize(R.styleable.EmojiTextView_image_width,
                            DeviceUtils.dpToPx(context, 11.0F)),
                    a.getDimensionPixelSize(R.styleable.EmojiTextView_image_height,
                            DeviceUtils.dpToPx(context, 11.0F)));
            a.recycle();
        } else {
            setLabelSize(DeviceUtils.dpToPx(context, 11.0F),
                    DeviceUtils.dpToPx(context, 11.0F));
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        // Missing attributes default to 0, so a view without border attributes gets no rings and
        // no extra padding.
        borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        borderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
        borderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
        contentBackground = a.getColor(R.styleable.roundedimageview_content_background, 0);
        updatePadding();
        readLabelSize(context, attrs);

        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable) || defaultHeight <= 0
                || defaultWidth <= 0) {
            super.onDraw(canvas);
            return;
        }

        // Clears the background so that nothing is painted around the rings and the clipped
        // circle.
        setBackground(null);

        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap b = bd.getBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }

        paint = bd.getPaint();
        // 如果做了边框效果，则需要在画内容区域减去
        int drawableW = 0;
        // With both colours set and a view of 100x80 at thickness 4, the smaller side gives 80/2 =
        // 40. The outer ring has radius 40 and the inner ring 36. The image radius drawableW is 40
        // - 8 = 32.
        if (borderInsideColor != defaultColor && borderOutsideColor != defaultColor) {
            int defaultRadius = (defaultWidth >= defaultHeight ? defaultHeight : defaultWidth) / 2
                    - 2 * borderThickness;
            drawableW = defaultRadius;
            // 画外圈
            drawBorderCircle(canvas, defaultRadius + 2 * borderThickness, borderOutsideColor, drawable);
            // 画内圈
            drawBorderCircle(canvas, defaultRadius + borderThickness, borderInsideColor, drawable);
        } else if (borderInsideColor != defaultColor && borderOutsideColor == defaultColor) {
            int defaultRadius = (defaultWidth >= defaultHeight ? defaultHeight : defaultWidth) / 2
                    - borderThickness;
            drawableW = defaultRadius;
            // 画内圈
            drawBorderCircle(canvas, defaultRadius + borderThickness, borderInsideColor, drawable);
        } else if (borderInsideColor == defaultColor && borderOutsideColor != defaultColor) {
            int defaultRadius = (defaultWidth >= defaultHeight ? defaultHeight : defaultWidth) / 2
                    - borderThickness;
            drawableW = defaultRadius;
            // 画内圈
            drawBorderCircle(canvas, defaultRadius + borderThickness, borderOutsideColor, drawable);
        } else {
            drawableW = (defaultWidth >= defaultHeight ? defaultHeight : defaultWidth) / 2;
        }
        // saveLayer gives the mask an offscreen layer. Without it, SRC_IN would composite against
        // the rings already drawn on the canvas.
        int saveCount =
                canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null,
                        Canvas.ALL_SAVE_FLAG);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The black disc is the mask. getPaddingStart() includes the extraPadding from
        // updatePadding, so with thickness 4 and two rings the disc shrinks by 8 more pixels.
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, drawableW - getPaddingStart(), paint);

        Xfermode xfermode = paint.getXfermode();
        // With SRC_IN, super.onDraw leaves image pixels only where the disc was drawn. The
        // previous xfermode is restored afterwards because this Paint belongs to the drawable.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        super.onDraw(canvas);

        paint.setXfermode(xfermode);

        if (labelDrawable != null) {
            // 勾勾紧贴筛子头像边缘，勾勾和筛子头像间距1dp
            final int padding =
                    (int) ((drawableW * 1.414F - labelWidth / 2 * 1.414F
                    - drawableW) / 1.414 + 0.5) + DimenUtils.dp2px(
                    ApplicationDelegate.getApplication(), 1.0F);
            // This is a square of side labelWidth, used for the height as well. Its bottom-right
            // corner sits at centre + drawableW - padding on both axes.
            final Rect rect = new Rect(defaultWidth / 2 + drawableW - labelWidth - padding,
                    defaultHeight / 2 + drawableW - labelWidth - padding, defaultWidth / 2 + drawableW
                    - padding, defaultHeight / 2 + drawableW - padding);
            canvas.drawBitmap(labelDrawable.getBitmap(), null, rect, labelDrawable.getPaint());
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        defaultWidth = getMeasuredWidth();
        defaultHeight = getMeasuredHeight();

    }

    /**
     * Unlike setLabelDrawable, this does not invalidate, so the label shows on the next redraw.
     */
    public void setLabelBitmap(BitmapDrawable labelDrawable) {
        this.labelDrawable = labelDrawable;
    }

    /**
     * An empty string clears the label. Otherwise the image is loaded asynchronously and handed to
     * a VerifiedImageCallback bound to this view.
     */
    public void setVirefiedImg(String result) {
        if (TextUtils.isEmpty(result)) {
            setLabelBitmap(null);
        } else {
            ImageUtils.loadImage(result,
                    new VerifiedImageCallback(this));
        }
    }

    public void setVirefiedType(final int verifiedType) {
        // A resource id of -1 means the type has no badge, and the label is cleared.
        int res = ApplicationDelegate.getCommonInfo().getVerifiedDrawableRes(verifiedType);
        if (res != -1) {
            BitmapDrawable imgDrawable;
            imgDrawable = (BitmapDrawable) getContext().getResources().getDrawable(res);
            setLabelBitmap(imgDrawable);
        } else {
            setLabelBitmap(null);
        }
    }

    public void loadImage(final String url, final int defaultImg) {
        displayImage(url, defaultImg);
    }

    /**
     * This runs at most once per border setup. Two rings add 2 × thickness to the start padding
     * and one ring adds thickness; at thickness 4 with both colours, it adds 8 once, and later
     * calls return early.
     */
    public final void updatePadding() {
        if (extraPadding != 0) {
            return;
        }
        if (borderInsideColor != defaultColor && borderOutsideColor != defaultColor) {
            extraPadding = 2 * borderThickness;
        } else if (borderInsideColor != defaultColor && borderOutsideColor == defaultColor) {
            extraPadding = borderThickness;
        } else if (borderInsideColor == defaultColor && borderOutsideColor != defaultColor) {
            extraPadding = borderThickness;
        } else {
            extraPadding = 0;
        }

        setPaddingRelative(getPaddingStart() + extraPadding, getPaddingTop(), getPaddingEnd(),
                getPaddingBottom());
    }

    /**
     * Draws a filled disc, not a stroke. Each ring shows only where the next smaller disc and the
     * clipped image do not cover it.
     */
    public final void drawBorderCircle(Canvas canvas, int radius, int borderColor, Drawable bd) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, radius, paint);
    }

    /**
     * This constructor sets only the outside colour and thickness. It reads no attributes and does
     * not call updatePadding.
     */
    public RoundImageView(Context context, int outSideColor, int borderThickness) {
        super(context);

        this.borderOutsideColor = outSideColor;
        this.borderThickness = borderThickness;

    }

    public RoundImageView(Context context) {
        super(context);

    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
}
