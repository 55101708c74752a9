/*
 * Draws a horizontal progress bar: a rounded background filling the whole view, and over it a
 * rounded gradient bar whose width is progress times the view width. Colours and corner radius
 * come from the LevelView styleable attributes, with built-in defaults. setProgress accepts values
 * from 0 to 1 and redraws only when the value changes.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

public class LevelView extends View {

    public int backgroundColor;
    public int foregroundStartColor;
    public int foregroundEndColor;

    public float corners;
    /**
     * Fraction of the width to fill. It starts at 0, so only the background shows until
     * setProgress gets a larger value.
     */
    public float progress;

    public Paint paint;
    public RectF bounds;

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each attribute falls back to the given ARGB colour, or to a 3 dp radius, when the XML
        // does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        backgroundColor = typedArray.getColor(R.styleable.LevelView_backgroundColor, 0x4D000000);
        foregroundStartColor = typedArray.getColor(R.styleable.LevelView_foregroundStartColor, 0xFF1AE5FF);
        foregroundEndColor = typedArray.getColor(R.styleable.LevelView_foregroundEndColor, 0xFF30C4FF);
        corners = typedArray.getDimension(R.styleable.LevelView_corners, DensityUtil.dpToPxWithContext(context, 3));
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        bounds = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int right = getWidth();
        final int bottom = getHeight();
        if (right > 0 && bottom > 0) {
            // reset clears the gradient shader left from the previous draw, so the background is
            // filled with the plain colour; anti-aliasing is set again because reset drops it.
            paint.reset();
            paint.setAntiAlias(true);
            final int originColor = paint.getColor();
            paint.setColor(backgroundColor);
            bounds.set(0, 0, right, bottom);
            canvas.drawRoundRect(bounds, corners, corners, paint);
            paint.setColor(originColor);

            // Example: a 200 px wide view at progress 0.25 fills 50 px. The gradient spans only
            // that filled part, so its whole colour range shows at any progress.
            final float rawRight = right * progress;
            paint.setShader(new LinearGradient(0, 0, rawRight, bottom, foregroundStartColor, foregroundEndColor, Shader.TileMode.CLAMP));
            bounds.set(0, 0, rawRight, bottom);
            canvas.drawRoundRect(bounds, corners, corners, paint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int rawWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int rawHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        // In any mode other than EXACTLY the size is the larger of the suggested minimum and the
        // spec size. Under AT_MOST the bar takes all the space offered; under UNSPECIFIED with a
        // size of 0 it falls back to the minimum.
        int measuredWidth = Math.max(getSuggestedMinimumWidth(), rawWidth);
        int measuredHeight = Math.max(getSuggestedMinimumHeight(), rawHeight);

        setMeasuredDimension(
                MeasureSpec.EXACTLY == widthMeasureMode ? rawWidth : measuredWidth,
                MeasureSpec.EXACTLY == heightMeasureMode ? rawHeight : measuredHeight
        );
    }

    /**
     * Values outside 0..1 are ignored, not clamped; NaN and -0.0 are ignored too, since
     * Float.compare places them outside the range. Setting the current value again skips the
     * redraw.
     */
    public void setProgress(final float progress) {
        if (0 <= Float.compare(progress, 0) && 0 >= Float.compare(progress, 1) && 0 != Float.compare(this.progress, progress)) {
            this.progress = progress;
            invalidate();
        }
    }
}
