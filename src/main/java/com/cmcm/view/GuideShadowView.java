/*
 * Covers the whole view with a translucent shadow and cuts transparent holes, as rectangles or
 * circles, for each entry in srcRectList, for use as a guide overlay. onSizeChanged sets the
 * full-view rectangle, and onDraw paints the shadow into an offscreen layer before drawing each
 * hole with the transfer mode. addSrcRect, clearSrcRect and setShadowColor change the state and
 * request a redraw.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

    public List<SrcRectBean> srcRectList = new ArrayList<>();

    public Paint mPaint;
    public RectF dstRect;
    /**
     * Semi-transparent black shadow color.
     */
    public int dstColor = 0xb0000000;
    public int srcColor = Color.TRANSPARENT;
    public Xfermode mXfermode;
    /**
     * Read only once in init, so changing this field later does not affect mXfermode.
     */
    public PorterDuff.Mode mPorterDuffMode = PorterDuff.Mode.DST_ATOP;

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

        public RectF getSrcRect() {
            return srcRect;
        }

        public void setSrcRect(RectF srcRect) {
            this.srcRect = srcRect;
        }

        public MODEL getModel() {
            return model;
        }

        public void setModel(MODEL model) {
            this.model = model;
        }
    }

    public GuideShadowView(Context context) {
        this(context, null);
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mXfermode = new PorterDuffXfermode(mPorterDuffMode);
    }



    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // dstRect stays null until the first size change, and onDraw skips the overlay until then.
        dstRect = new RectF(0, 0, w, h);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (srcRectList == null || dstRect == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer keeps the cut-outs from clearing pixels drawn beneath this view;
        // restoreToCount composites the layer back.
        int saved = canvas.saveLayer(dstRect, null, Canvas.ALL_SAVE_FLAG);

        // 绘制目标图
        mPaint.setColor(dstColor);
        canvas.drawRect(dstRect, mPaint);

        // With DST_ATOP and a transparent source color, the result takes the source alpha of zero
        // inside each shape, clearing the shadow there.
        mPaint.setXfermode(mXfermode);
        //绘制源图
        mPaint.setColor(srcColor);
        for (SrcRectBean rectBean : srcRectList) {

            if (rectBean.model == MODEL.CIRCLE) {
                // Radius is half the width, centred on the rect; height is ignored, so a 100 by 60
                // rect gives a circle of radius 50.
                canvas.drawCircle(rectBean.srcRect.centerX(), rectBean.srcRect.centerY(), rectBean.srcRect.width()/2, mPaint);
            } else {
                canvas.drawRect(rectBean.srcRect, mPaint);
            }
        }
        // Cleared so the next frame's shadow fill draws normally.
        mPaint.setXfermode(null);

        canvas.restoreToCount(saved);
    }

    /**
     * postInvalidate lets this be called off the UI thread to request the redraw.
     */
    public void addSrcRect(SrcRectBean rectBean) {
        srcRectList.add(rectBean);
        postInvalidate();
    }

    public void clearSrcRect() {
        srcRectList.clear();
        postInvalidate();
    }

    public void setShadowColor(@ColorInt int color) {
        dstColor = color;
        postInvalidate();
    }
}
