/*
 * Rounds the corners of a bitmap shown in the image view. onDraw maps the drawable's bounds to
 * view coordinates and picks either a centred square or the image rectangle. It then opens a
 * layer, paints a black rounded rectangle with the BitmapDrawable's own Paint, and switches that
 * Paint to SRC_IN before the superclass draws the image. As a result, only image pixels over the
 * rounded shape stay. The Paint's earlier xfermode and the canvas layer are then restored.
 * Drawables that are not bitmaps, and views with zero width, are drawn without rounding.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 自定义圆角矩形ImageView
 */
public class RoundRectImageView extends LowMemImageView {
    private RectF mRectF;
    private Drawable mRRDrawable;
    /**
     * Corner radius in pixels from roundRadius; 0 without attributes, which gives square corners.
     */
    private int mRadius;
    private PorterDuffXfermode mSrcInMode;

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectImageView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
            mRadius = ta.getDimensionPixelSize(R.styleable.roundRectImageView_roundRadius, 0);
            ta.recycle();
        }
        if (null == mSrcInMode) {
            mSrcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        mRRDrawable = getDrawable();
        if (mRRDrawable != null && mRRDrawable instanceof BitmapDrawable && getWidth() != 0) {
            Paint paint = ((BitmapDrawable) mRRDrawable).getPaint();
            int saveCount;
            mRectF = new RectF(mRRDrawable.getBounds());
            // The image matrix applies the scaleType, giving where the bitmap actually appears in
            // the view.
            getImageMatrix().mapRect(mRectF);

            RectF drawableRect = new RectF();
            // For non-square images a centred square is cut from the longer side. For example,
            // 200×100 gives an edge of 100 and an offset of 50, so x runs from left+50 to
            // left+150.
            if (mRectF.width() != mRectF.height()) {
                mRectF.offset(getPaddingLeft(), getPaddingTop());
                float width = mRectF.right - mRectF.left;
                float height = mRectF.bottom - mRectF.top;
                float squareEdge = width > height ? height : width;
                float offset = Math.abs(width - height) / 2;
                if (width > height) {
                    drawableRect.set(mRectF.left + offset, mRectF.top, mRectF.left + offset + squareEdge, mRectF.top + squareEdge);
                } else {
                    drawableRect.set(mRectF.left, mRectF.top + offset, mRectF.left + squareEdge, mRectF.top + offset + squareEdge);
                }
            } else {
                // drawableRect is the same object as mRectF, so the padding applied here also
                // changes the layer bounds used below.
                drawableRect = mRectF;
                drawableRect.set(drawableRect.left + getPaddingStart(), drawableRect.top + getPaddingTop(),
                        drawableRect.right + getPaddingEnd(), drawableRect.bottom + getPaddingBottom());
            }

            // A separate layer limits SRC_IN to this mask instead of whatever is already on the
            // canvas.
            saveCount = canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            // Only the alpha matters for SRC_IN, so any opaque colour works for the mask.
            paint.setColor(0xff000000);
            canvas.drawRoundRect(drawableRect, mRadius, mRadius, paint);

            // The Paint belongs to the drawable, so its previous xfermode is kept and put back
            // after drawing.
            Xfermode xfermode = paint.getXfermode();

            paint.setXfermode(mSrcInMode);

            super.onDraw(canvas);

            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
