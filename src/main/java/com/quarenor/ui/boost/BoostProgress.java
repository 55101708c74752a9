/*
 * Draws a half-ring gauge whose flat side is the bottom edge of the view. A gray background arc
 * spans the full 180 degrees, and a white foreground arc covers the filled percentage. onMeasure
 * sizes the radius and bounding rect from the measured size, and onDraw paints both arcs from the
 * left end over the top. So onMeasure must run before the first draw.
 */
package com.quarenor.ui.boost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quarenor.R;

public class BoostProgress extends View {


    // Default color of the foreground
    private int mForegroundColor = Color.WHITE;
    // Default color of the background
    private int mBackgroundColor = Color.GRAY;


    // percentage of the progress
    private float mPercentagefilled = 0;

    // paint for creating the arcs
    private Paint mBackgroundPainter, mForegroundPainter;

    // base line width
    private int mStrokeWidth;
    // radius of the arcs
    private int mRadius;
    // large rect to draw our arcs on
    private RectF mRect;


    public BoostProgress(Context context) {
        super(context);
        init();
    }

    public BoostProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoostProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both paints need the stroke width, so it is read before they are built. onMeasure also uses
     * it to keep the stroke inside the view.
     */
    private void init() {
        // paint to draw background
        mStrokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.boost_progress_stroke);
        mBackgroundPainter = new Paint();
        mBackgroundPainter.setColor(mBackgroundColor);
        mBackgroundPainter.setStrokeWidth(mStrokeWidth);
        mBackgroundPainter.setAntiAlias(true);
        mBackgroundPainter.setStrokeCap(Paint.Cap.BUTT);
        mBackgroundPainter.setStyle(Paint.Style.STROKE);

        // The copy inherits stroke width, cap, style and antialiasing, so only the color differs
        // between the two arcs.
        mForegroundPainter = new Paint(mBackgroundPainter);
        mForegroundPainter.setColor(mForegroundColor);

        // rect to draw on
        mRect = new RectF();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The half circle needs a width of 2r and a height of r. Taking half the stroke off keeps
        // the line inside the view. Example: width 400, height 150 and stroke 20 give min(200,
        // 150) - 10 = 140.
        mRadius = Math.min(getMeasuredWidth()/2, getMeasuredHeight()) - (mStrokeWidth / 2);
        // The circle's center sits at the bottom-middle of the view. With the example numbers the
        // rect is (60, 10, 340, 290), so only its top half is on screen.
        mRect.set(getMeasuredWidth()/2 - mRadius,
                getMeasuredHeight() - mRadius, getMeasuredWidth()/2 + mRadius, getMeasuredHeight() + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // In Android, -180 is the left point, and a positive sweep runs clockwise over the top to
        // the right point. useCenter false draws an open arc with no lines to the center.
        canvas.drawArc(mRect, -180, (180), false, mBackgroundPainter);

        // The sweep is 180 * percentage / 100, so 50 gives 90 degrees and ends at the top. The
        // value is not clamped, so anything outside 0..100 gives a sweep outside 0..180.
        canvas.drawArc(mRect, -180, (180 * (mPercentagefilled/100)), false, mForegroundPainter);
    }

    /**
     * postInvalidate lets this be called from any thread and schedules the redraw.
     */
    public void setPercentagefilled(float percentagefilled) {
        this.mPercentagefilled = percentagefilled;
        postInvalidate();
    }

    public float getPercentagefilled() {
        return this.mPercentagefilled;
    }


    public int getForegroundColor() {
        return mForegroundColor;
    }

    /**
     * The new color only shows on the next redraw, because this setter does not invalidate.
     */
    public void setForegroundColor(int mForegroundColor) {
        this.mForegroundColor = mForegroundColor;
        this.mForegroundPainter.setColor(mForegroundColor);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * This override only recolors the background arc's paint, so the view's own background stays
     * as it was.
     */
    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        this.mBackgroundPainter.setColor(mBackgroundColor);
    }

}
