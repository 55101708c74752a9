/*
 * Pill-shaped download bar drawn on one reused Paint and RectF. A grey track is built from two
 * semicircle caps and a rectangle between them, and a white fill of the same shape is drawn over
 * it, its right cap moving with mProgress. setProgress stores the fraction and calls
 * postInvalidate, which can be called from off the UI thread.
 */
package com.cmcm.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.livesdk.R;

/**
 * Sticker 的下载进度条
 */

public class StickersDownloadProgressBar extends View {
    public Paint mPaint = null;
    public RectF mRectF = null;
    /**
     * Resolved once, while the view is being constructed, from the view's resources.
     */
    public final int backgroundColor = getResources().getColor(R.color.bg_progress_sticker_download);
    public final int progressColor = Color.WHITE;
    public float mProgress;

    /**
     * Expects a fraction: 0 draws only the track, and 1 moves the fill's right cap to the track's
     * right end.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The caps are semicircles of diameter h, so r is their radius and the straight part runs
        // from r to w - r.
        int r = h / 2;
        mPaint.setColor(backgroundColor);
        mRectF.set(0, 0, h, h);
        canvas.drawArc(mRectF, 90, 180, false, mPaint);
        mRectF.set(w - h, 0, w, h);
        canvas.drawArc(mRectF, 270, 180, false, mPaint);
        mRectF.set(r, 0, w - r, h);
        canvas.drawRect(mRectF, mPaint);

        // The fill cap's left edge moves from 0 to w - h. With w = 100, h = 20 and progress 0.5, p
        // = 40: the left cap spans 0-20, the right cap's box spans 40-60, and the rectangle spans
        // 10-50.
        if (Float.compare(mProgress, 0f) > 0) {
            int p = (int) ((w - h) * mProgress);
            mPaint.setColor(progressColor);
            mRectF.set(0, 0, h, h);
            canvas.drawArc(mRectF, 90, 180, false, mPaint);
            mRectF.set(p, 0, p + h, h);
            canvas.drawArc(mRectF, 270, 180, false, mPaint);
            mRectF.set(r, 0, p + r, h);
            canvas.drawRect(mRectF, mPaint);
        }
    }

    public StickersDownloadProgressBar(Context context) {
        this(context, null);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mRectF = new RectF();
    }

}
