/*
 * Custom View drawing a ring progress indicator: a gradient arc covers the progress share
 * clockwise from the top, a solid arc fills the rest, and the whole-number percentage is drawn in
 * the centre. Geometry derives from circleWidth and roundWidth, with the radius pulled in by half
 * the stroke so the stroke stays inside the square. initView, run from the constructor, creates
 * the paints and rect the setters later change; setProgress uses postInvalidate so it can be
 * called off the UI thread.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.live.utils.DimenUtils;

public class CircularProgress extends View {

    public int center;
    public int circleWidth;
    public int radius;
    public float progress = 0;

    public float roundWidth;
    public Paint paint;
    public int roundBackgroundColor;
    public int textColor;
    public float textSize;
    public Paint textPaint;

    public int[] gradientColors = {0xFFFF42FC, 0xFF00FDFD, 0xFFFF42FC};
    public SweepGradient sweepGradient;
    public RectF progressRect;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // circleWidth and roundWidth are raw pixels, text size is in dp. With 180 and 10, center
        // is 90, radius 85 and the arc rect spans 5 to 175.
        circleWidth = 180;
        roundBackgroundColor = 0xFF000000;
        textColor = 0xFFFFFFFF;
        roundWidth = 10;
        textSize = DimenUtils.dp2px(16);

        initView();
    }

    public void updateShader() {
        sweepGradient = new SweepGradient(circleWidth / 2, circleWidth / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        // SweepGradient starts at the 3 o'clock direction; rotating it -90 degrees about the
        // centre makes it begin at the top, where both arcs start.
        matrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
        sweepGradient.setLocalMatrix(matrix);
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    public void initView() {
        center = circleWidth / 2;
        radius = (int) (center - roundWidth / 2);
        updateShader();

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        paint = new Paint();
        paint.setColor(roundBackgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        progressRect = new RectF(center - radius, center - radius, center + radius, center + radius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(sweepGradient);
        // Progress is read as 0 to 100 at 3.6 degrees per unit, with no clamping. At 25 the
        // gradient arc sweeps 90 degrees clockwise and the background arc 270 degrees
        // counterclockwise from the top, closing the ring.
        canvas.drawArc(progressRect, -90f, (float) (3.6 * progress), false, paint);
        // The paint is shared, so the shader must be cleared or the background arc would also draw
        // with the gradient.
        paint.setShader(null);
        paint.setColor(roundBackgroundColor);
        canvas.drawArc(progressRect, -90f, (float) (-3.6 * (100 - progress)), false, paint);
        /**
         * 画字
         */
        for (int i = 1; i <= 10; i++) {
            canvas.save();
            // The cast truncates, so 42.9 shows as 42%; the baseline drops by half of 16dp
            // whatever size setTextSize has set.
            canvas.drawText((int) progress + "%", center, center + DimenUtils.dp2px(16) / 2, textPaint);
            canvas.restore();
        }
    }

    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        this.center = this.circleWidth / 2;
        // E.g. width 12 with stroke 10 gives center 6 and stroke 6, so setRoundWidth then sets
        // radius 3 and redraws.
        if (roundWidth > center) {
            roundWidth = center;
        }
        setRoundWidth(roundWidth);
        sweepGradient = new SweepGradient(this.circleWidth / 2, this.circleWidth / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, this.circleWidth / 2, this.circleWidth / 2);
        sweepGradient.setLocalMatrix(matrix);
    }

    public void setColors(int[] colors) {
        if (colors.length < 2) {
            throw new IllegalArgumentException("colors length < 2");
        }
        gradientColors = colors;
        updateShader();
        invalidate();
    }

    public synchronized void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setRoundBackgroundColor(int roundBackgroundColor) {
        this.roundBackgroundColor = roundBackgroundColor;
        paint.setColor(roundBackgroundColor);
        invalidate();

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        // With center 90, a width of 200 is clamped to 90 and the radius becomes 45.
        if (roundWidth > center) {
            this.roundWidth = center;
        }
        radius = (int) (center - this.roundWidth / 2);
        progressRect.left = center - radius;
        progressRect.right = center + radius;
        progressRect.bottom = center + radius;
        progressRect.top = center - radius;

        paint.setStrokeWidth(this.roundWidth);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

}
