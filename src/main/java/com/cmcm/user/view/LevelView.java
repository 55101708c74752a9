/*
 * Rounded progress bar drawn by hand: a full-size background rectangle with a left-aligned
 * gradient bar on top, whose width is the view width times mProgress. Colors and corner radius
 * come from XML attributes with defaults. setProgress accepts only values in [0,1] and triggers
 * the redraw.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cm.common.common.DimenUtils;
import com.cmcm.livesdk.R;

/**
 * 功能：等级进度组件
 */

public class LevelView extends View {

    public int mBackgroundColor;//背景色
    public int mStartColor;//渐变进度色-开始
    public int mEndColor;//渐变进度色-结束
    public float cornerRadius;//圆角

    public Paint mPaint;
    public RectF progressRect;//填充范围
    public float mProgress;//进度（取值范围为[0,1]）

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        // Defaults are translucent black (alpha 0x4D, about 30%) behind a cyan-to-blue gradient,
        // with 3dp corners.
        mBackgroundColor = typedArray.getColor(R.styleable.LevelView_backgroundColor, 0x4D000000);
        mStartColor = typedArray.getColor(R.styleable.LevelView_foregroundStartColor, 0xFF1AE5FF);
        mEndColor = typedArray.getColor(R.styleable.LevelView_foregroundEndColor, 0xFF30C4FF);
        cornerRadius = typedArray.getDimension(R.styleable.LevelView_corners, DimenUtils.dp2px(context, 3.0f));
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Reused for both rectangles in every frame, so onDraw allocates no rect.
        progressRect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int contentWidth = getWidth();
        final int contentHeight = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if(contentWidth <= 0 || contentHeight <= 0) {
            return;
        }

        // Reset clears the gradient shader left from the previous frame, so the background is
        // drawn in plain color.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // The reset paint's opaque default color, reapplied before the bar so the background's
        // alpha does not dim the gradient.
        int savedColor = mPaint.getColor();

        //draw background.
        mPaint.setColor(mBackgroundColor);
        progressRect.set(0, 0, contentWidth, contentHeight);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, mPaint);

        //draw progress bar.
        mPaint.setColor(savedColor);
        // For example, a 200px-wide view at progress 0.25 gets a 50px bar. The gradient spans only
        // the bar, so its end color always sits at the bar's right edge; progress 0 draws an empty
        // rect.
        float particalWidth = contentWidth * mProgress;
        mPaint.setShader(new LinearGradient(0, 0, particalWidth, contentHeight, mStartColor, mEndColor, Shader.TileMode.CLAMP));

        progressRect.set(0, 0, particalWidth, contentHeight);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();

        // Outside EXACTLY mode the view takes the larger of its suggested minimum and the offered
        // size, so under AT_MOST it fills the space given: AT_MOST 300 with minimum 0 measures
        // 300.
        width = Math.max(minimumWidth, widthSpecSize);
        height = Math.max(minimumHeight, heightSpecSize);

        int measuredWidth = MeasureSpec.EXACTLY == widthSpecMode ? widthSpecSize : width;
        int measuredHeight = MeasureSpec.EXACTLY == heightSpecMode ? heightSpecSize : height;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setProgress(float progress) {
        // Float.compare rejects NaN (it compares above 1) and -0.0f (it compares below 0).
        // Out-of-range values are ignored rather than clamped, and an unchanged value skips the
        // redraw.
        if(Float.compare(progress, 0.0f) >= 0 && Float.compare(progress, 1.0f) <= 0 && Float.compare(mProgress, progress) != 0) {
            mProgress = progress;
            invalidate();
        }
    }
}
