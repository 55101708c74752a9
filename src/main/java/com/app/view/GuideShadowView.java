/*
 * Draws a dim overlay across the whole view with transparent holes cut where the listed rectangles
 * or circles lie, so parts of the screen beneath show through. onSizeChanged sets the overlay
 * bounds, and onDraw fills them with the shadow color, then paints each shape in a zero-alpha
 * color under DST_ATOP, which clears the overlay inside it. Adding or clearing shapes and changing
 * the color trigger a redraw.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GuideShadowView extends View {
    private RectF dstRect;
    private Paint mPaint;
    private Xfermode mXfermode;
    private PorterDuff.Mode mPorterDuffMode;
    private int dstColor;
    private int srcColor;
    private List<SrcRectBean> srcRectList = new ArrayList<>();


    /**
     * 初始化参数
     */
    public GuideShadowView(Context context) {
        this(context, null);
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Semi-transparent black overlay; the hole color has zero alpha.
        dstColor = 0xb0000000;
        srcColor = 0x00000000;
        mPorterDuffMode = PorterDuff.Mode.DST_ATOP;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mXfermode = new PorterDuffXfermode(mPorterDuffMode);
    }

    public void addSrcRect(SrcRectBean srcRect) {
        this.srcRectList.add(srcRect);
        // postInvalidate may be called from any thread. The list keeps the given bean, so later
        // changes to its RectF show on the next draw.
        postInvalidate();
    }

    public void clearSrcRect() {
        srcRectList.clear();
        postInvalidate();
    }

    public void setShadowColor(@ColorInt int dstColor) {
        this.dstColor = dstColor;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // dstRect stays null until the first size change, so nothing is drawn before layout.
        if (srcRectList == null || dstRect == null) {
            super.onDraw(canvas);
            return;
        }
        // Drawing into a separate layer makes the holes clear only the overlay, not content drawn
        // under this view.
        int saveLayer = canvas.saveLayer(dstRect, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(dstColor);
        canvas.drawRect(dstRect, mPaint);
        // DST_ATOP gives the result the source's alpha, so the zero-alpha color wipes the overlay
        // wherever a shape is drawn.
        mPaint.setXfermode(mXfermode);
        mPaint.setColor(srcColor);
        for (SrcRectBean rectBean : srcRectList) {
            if (rectBean.getModel() == MODEL.CIRCLE) {
                // The radius is half the width, so circle holes ignore the rectangle's height.
                canvas.drawCircle(rectBean.getSrcRect().centerX(),
                        rectBean.getSrcRect().centerY(),
                        rectBean.getSrcRect().width() / 2,
                        mPaint);
            } else {
                canvas.drawRect(rectBean.getSrcRect(), mPaint);
            }
        }
        // Reset so the next overlay fill draws normally.
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveLayer);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dstRect = new RectF(0, 0, w, h);
    }

    public enum MODEL {
        RECT, CIRCLE
    }

    public static class SrcRectBean {
        public RectF srcRect;
        public MODEL model;

        public SrcRectBean(RectF srcRect, MODEL model) {
            this.srcRect = srcRect;
            this.model = model;
        }

        public MODEL getModel() {
            return model;
        }

        public RectF getSrcRect() {
            return srcRect;
        }

        public void setModel(MODEL model) {
            this.model = model;
        }

        public void setSrcRect(RectF srcRect) {
            this.srcRect = srcRect;
        }
    }
}
