/*
 * Draws a 315-degree gauge with a fixed 264dp diameter centered in the view: a track with a gap at
 * the bottom, nine tick marks, and a gradient progress arc whose colors depend on plateType.
 * setMaxAndProgress and setData turn progress into a sweep angle and request a redraw.
 * onSizeChanged must set arcRect and the view size before the first draw. onDraw paints track,
 * ticks and progress in that order on one canvas.
 */
package com.cmcm.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

public class SemicircleProgressView extends View {

    /**
     * Holds one start/end color pair per plate type, so plateType must be 0 or 1.
     */
    public static final int[][] GRADIENT_COLORS = new int[][]{{0xFFFA439B, 0xFFFFCE01}, {0XFFC5881D, 0XFFE6BB72}};

    public int mMaxProgress = 0;
    public int progress = 0;
    public int radius;
    public int width;
    public int maxWidth;
    public int maxHeight;
    public Paint progressBackgroundPaint;
    public Paint progressPaint;
    public Paint tickPaint;
    public int strokeWidth = DimenUtils.dp2px(4f);
    public int arcDiameter = DimenUtils.dp2px(264f); //直径
    public float sweepProgress = 0f;
    public float sweepAngle = 315f;
    public float offsetAngle = 0f;
    public RectF arcRect;
    public int bgColor;
    public int progressColor;

    public int plateType = 0;
    public Context mContext;

    public SemicircleProgressView(Context context) {
        this(context, null);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public SemicircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setMaxAndProgress(int max, int progress) {
        this.progress = progress;
        this.mMaxProgress = max;
        // The float cast keeps the division fractional: max 100 and progress 40 give 0.4 × 315 =
        // 126 degrees.
        this.sweepProgress = (float)(this.progress) / mMaxProgress * sweepAngle;
        postInvalidate();
    }

    public final void init() {
        bgColor = mContext.getResources().getColor(R.color.bg_progress_sticker_download);
        progressColor =  mContext.getResources().getColor(android.R.color.holo_orange_dark);
        progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBackgroundPaint.setStrokeWidth(strokeWidth);
        progressBackgroundPaint.setColor(bgColor);
        progressBackgroundPaint.setStyle(Paint.Style.STROKE);
        progressBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(bgColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DimenUtils.dp2px(1f)); //刻度线的宽度1dp
    }

    public final void drawBackground(Canvas canvas) {
        // Starting at 112.5 degrees and sweeping 315 ends at 67.5, which leaves a 45-degree gap
        // centered on the bottom at 90 degrees.
        canvas.drawArc(arcRect, 112.5f, sweepAngle, false, progressBackgroundPaint);
    }

    public final void drawTicks(Canvas canvas) {
        //位于圆心正上方的刻度
        canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3f), maxWidth / 2, 0, tickPaint);
        int i = 1;
        for (; i <= 4; i++) {
            canvas.rotate(-31.5f, maxWidth / 2, maxHeight / 2); //ccwdegrees - Indicates how many degrees to rotate the graphics subsequently
            canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3f), maxWidth / 2, 0, tickPaint);
        }

        //回到正上方，再往另一侧绘制
        canvas.rotate(126f, maxWidth / 2, maxHeight / 2);
        i = 1;
        for (; i <= 4; i++) {
            canvas.rotate(31.5f, maxWidth / 2, maxHeight / 2);
            canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3f), maxWidth / 2, 0, tickPaint);
        }
        //回到正上方的位置
        canvas.rotate(-126f, maxWidth / 2, maxHeight / 2);
    }

    public SweepGradient mSweepGradient;

    public final void drawGradientProgress(Canvas canvas) {
        mSweepGradient = new SweepGradient(maxWidth / 2, maxHeight / 2, GRADIENT_COLORS[plateType], null);

        //setLocalMatrix 方法的作用是 对 Shader 添加了一个变换，这个变换将会在绘制时起作用。
        Matrix matrix = new Matrix();
        // A SweepGradient begins at 3 o'clock. Rotating it by 111.5 degrees puts its color seam 1
        // degree before the arc's start, so the arc runs from the first color to the second.
        matrix.setRotate(111.5f, maxWidth / 2, maxHeight / 2);
        mSweepGradient.setLocalMatrix(matrix);

        // Once a shader is set, progressColor no longer fills the stroke; only the paint's alpha
        // still applies.
        progressPaint.setShader(mSweepGradient);
        canvas.drawArc(arcRect, 112.5f, sweepProgress, false, progressPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawTicks(canvas);
        drawGradientProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width = measureDimension(widthMeasureSpec, desiredWidth);
        int height = measureDimension(heightMeasureSpec, desiredHeight);

        setMeasuredDimension(width, height);
    }

    public final int measureDimension(int measureSpec, int desireSize) {
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the parent's size and AT_MOST takes the smaller of that size and the
        // suggested minimum. UNSPECIFIED keeps the suggested minimum, so wrap_content resolves to
        // minWidth/minHeight or the background size.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                desireSize = size;
                break;
            case MeasureSpec.AT_MOST:
                desireSize = Math.min(size, desireSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return desireSize;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = w;
        maxHeight = h;
        // The arc size ignores w and h, so a view smaller than 264dp plus the stroke crops the
        // gauge.
        width = arcDiameter;
        radius = width / 2; //半径
        arcRect = new RectF(maxWidth / 2 - radius, maxHeight / 2 - radius, maxWidth / 2 + radius, maxHeight / 2 + radius);
    }

    public void setData(int progress) {
        this.progress = progress;
        // This keeps the current mMaxProgress, so setMaxAndProgress must already have set the
        // maximum.
        sweepProgress = (float)(this.progress) / mMaxProgress * sweepAngle;
        postInvalidate();
    }

    public void setPlateType(int type) {
        // The view redraws only when the type actually changes.
        if (plateType != type) {
            plateType = type;
            postInvalidate();
        }
    }

}
