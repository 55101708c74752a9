/*
 * Draws a horizontal capsule-shaped download progress bar: a background capsule in a resource
 * color, with a white capsule over it whose length follows mProgress. setProgress stores the value
 * and calls postInvalidate, so it can be called from a thread other than the UI thread.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

public class StickersDownloadProgressBar extends View {
    public static final String TAG = "com.app.view.StickersDownloadProgressBar";

    public Paint mPaint = null;
    public RectF mRectF = null;
    /**
     * The color is read from resources while the field is initialised, so it is fixed for the life
     * of the view.
     */
    public final int mBgColor = getResources().getColor(R.color.bg_progress_sticker_download);
    public final int mProgressColor = Color.WHITE;

    public float mProgress;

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

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mBgColor);
        // The capsule is built from three parts: a left half-circle (an arc starting at 90 degrees
        // and sweeping 180, through the left side), a right half-circle of the same size, and a
        // rectangle joining their centres.
        mRectF.set(0, 0, height, height);
        canvas.drawArc(mRectF, 90, 180, false, mPaint);
        mRectF.set(width - height, 0, width, height);
        canvas.drawArc(mRectF, 270, 180, false, mPaint);
        mRectF.set(height / 2, 0, width - height / 2, height);
        canvas.drawRect(mRectF, mPaint);

        // A progress of zero or below draws only the background.
        if (Float.compare(mProgress, 0f) > 0) {
            // The white right cap slides across width minus height. For example, width 100, height
            // 20 and progress 0.5 give 80 * 0.5 = 40, so the cap covers 40..60 and the rectangle
            // covers 10..50. At 1.0 the cap reaches 80..100, matching the background, so progress
            // is taken as a fraction from 0 to 1.
            int paddingWidth = (int) ((width - height) * mProgress);
            mPaint.setColor(mProgressColor);

            mRectF.set(0, 0, height, height);
            canvas.drawArc(mRectF, 90, 180, false, mPaint);
            mRectF.set(paddingWidth, 0, paddingWidth + height, height);
            canvas.drawArc(mRectF, 270, 180, false, mPaint);

            mRectF.set(height / 2, 0, paddingWidth + height / 2, height);
            canvas.drawRect(mRectF, mPaint);
        }

    }

    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }
}
