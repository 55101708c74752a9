/*
 * Draws a translucent black shade over the lower part of the view, from height × progress down to
 * the bottom. As progress rises, the shade shrinks toward the bottom edge. setProgress takes a
 * percentage, stores it as a fraction and redraws only when the value changes.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class UploadProgressView extends View {
    public Paint paint;
    public RectF rect;

    public float progress;

    public static final int SHADE_COLOR = Color.parseColor("#4D000000");

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SHADE_COLOR);
        // One rect is reused for every draw, and onDraw resets it each time.
        rect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // Example: height 200 and progress 0.25 give top 50, so the shade covers rows 50 to 200.
        // At 100 it covers nothing.
        float top = height * progress;
        float left = 0;
        float right = width;
        float bottom = height;

        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;
        int width;

        // When the spec is not EXACTLY, the view takes the larger of the spec size and the
        // suggested minimum, so AT_MOST fills the space it is offered.
        width = Math.max(getSuggestedMinimumWidth(), widthSize);
        height = Math.max(getSuggestedMinimumHeight(), heightSize);

        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width, height);
    }

    public void setProgress(float progress) {
        // Percentages outside 0–100 are ignored, and an unchanged value skips the redraw.
        if (progress < 0 || progress > 100) {
            return;
        }

        // Stored as a 0–1 fraction. Example: 40 becomes 0.4.
        float value = 1.0f * progress / 100;
        if (this.progress == value) {
            return;
        }

        this.progress = value;
        invalidate();
    }
}
