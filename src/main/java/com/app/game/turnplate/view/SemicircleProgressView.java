/*
 * Draws a 315-degree arc gauge for the turntable lucky score: a base arc, nine tick marks and a
 * gradient progress arc on top. onSizeChanged centres a square of the fixed 264dp diameter in the
 * view, and the arc drawing needs that square before the first onDraw. setProgressWithMax stores a
 * maximum and converts the progress into sweepAngle; setData reuses that stored maximum.
 * setPlateType picks which of the two gradient colour pairs the progress arc uses.
 */
package com.app.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;

/**
 * 幸运转盘半圆的积分进度条
 */
public class SemicircleProgressView extends View {
    // 半圆大小
    public int diameterPx;

    // 圆形进度条粗细
    public int strokeWidthPx;

    // 画笔 画底层弧、 进度弧、 刻度线
    public Paint basePaint, progressPaint, tickPaint;

    public int bgColor, progressColor;//底层弧的颜色，进度弧的颜色

    // 底弧绘图区域
    public RectF arcRect;

    /**
     * These hold the view size from onSizeChanged. radius comes from diameterPx instead, so the
     * arc does not scale with the view.
     */
    public int maxWidth, maxHeight, radius;

    public int width;

    // 底弧的总弧度相关参数
    public float sweepAngle = 0f, totalAngle = 315, extraAngle = 0;

    public SweepGradient mSweepGradient;

    public int plateType = 0;//转盘类型, 决定进度弧的渐变颜色
    /**
     * Rows are indexed by plateType, so plateType has to be 0 or 1.
     */
    public static final int[][] colors = {
            {0xFFFA439B, 0xFFFFCE01},//类型0的渐变颜色
            {0xFFC5881D, 0xFFE6BB72}//类型1的渐变颜色
    };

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
        // mContext is set before init because init reads colours through it.
        mContext = context;
        init();
    }

    /**
     * 初始化画笔
     */
    public final void init() {
        diameterPx = DimenUtils.dp2px(264);
        strokeWidthPx = DimenUtils.dp2px(4);
        totalAngle = 315;

        bgColor = mContext.getResources().getColor(R.color.bg_progress_sticker_download);
        progressColor = mContext.getResources().getColor(android.R.color.holo_orange_dark);

        // 底部弧形画笔
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setStrokeWidth(strokeWidthPx);
        basePaint.setColor(bgColor);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度弧形画笔 设置头尾圆角
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(strokeWidthPx);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 刻度画笔
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(bgColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DimenUtils.dp2px(1f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制底层弧
        drawBaseArc(canvas);

        //绘制刻度
        drawTicks(canvas);

        //绘制进度弧
        drawProgressArc(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        int w = measureDimension(widthMeasureSpec, minw);
        int h = measureDimension(heightMeasureSpec, minh);
        setMeasuredDimension(w, h);
    }

    public final int measureDimension(int measureSpec, int defaultWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultWidth;
                break;
            case MeasureSpec.AT_MOST:
                // Wrap-content takes the smaller of the offered size and the suggested minimum: a
                // 500px limit with a 300px minimum gives 300.
                result = Math.min(specSize, defaultWidth);
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
        }

        return result;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = w;
        maxHeight = h;
        width = diameterPx;
        radius = width / 2;

        //弧形的矩阵区域
        arcRect = new RectF(maxWidth / 2 - radius, maxHeight / 2 - radius,
                maxWidth / 2 + radius, maxHeight / 2 + radius);
    }

    //绘制底层弧
    public final void drawBaseArc(Canvas canvas) {
        // Angles run clockwise from 3 o'clock: starting at 112.5 and sweeping 315 ends at 67.5,
        // which leaves a 45-degree gap centred on the bottom.
        canvas.drawArc(arcRect, 112.5f, totalAngle, false, basePaint);
    }

    //绘制刻度
    public final void drawTicks(Canvas canvas) {
        //1.画顶部刻度线
        canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3), maxWidth / 2, 0, tickPaint);
        //2.左边刻度, 每次旋转31.5度, 画4个 index 1-4
        for (int index = 1; index <= 4; index++) {
            // Each turn is 31.5 degrees, one tenth of the 315-degree arc, so these ticks sit 31.5
            // to 126 degrees left of the top tick. The top tick is drawn from the view's top edge,
            // so it touches the arc only when the view height equals diameterPx.
            canvas.rotate(-31.5f, maxWidth / 2, maxHeight / 2);
            canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3), maxWidth / 2, 0, tickPaint);
        }

        //3.右边刻度
        canvas.rotate(126, maxWidth / 2, maxHeight / 2);
        // The canvas has just been turned back upright, so these four ticks mirror the left ones
        // at 31.5 to 126 degrees right of the top.
        for (int index = 1; index <= 4; index++) {
            canvas.rotate(31.5f, maxWidth / 2, maxHeight / 2);
            canvas.drawLine(maxWidth / 2, DimenUtils.dp2px(3), maxWidth / 2, 0, tickPaint);
        }
        // Undoing the last +126 leaves the canvas unrotated for drawProgressArc; without it the
        // progress arc would be drawn turned 126 degrees.
        canvas.rotate(-126, maxWidth / 2, maxHeight / 2);
    }

    //绘制进度弧
    public final void drawProgressArc(Canvas canvas) {
        //渐变
        mSweepGradient = new SweepGradient(maxWidth / 2, maxHeight / 2, colors[plateType], null);
        Matrix matrix = new Matrix();
        // SweepGradient starts at 3 o'clock; rotating it to 111.5 puts its seam just before the
        // arc start at 112.5, so the first colour sits where progress begins and the second toward
        // the full end.
        matrix.setRotate(111.5f, maxWidth / 2, maxHeight / 2);
        mSweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(mSweepGradient);

        canvas.drawArc(arcRect, 112.5f, sweepAngle, false, progressPaint);
    }

    /**
     * 设置进度
     */
    public void setProgressWithMax(int max, int progress) {
        this.progressValue = progress;
        mMaxProgress = max;
        // The float cast avoids integer division: max 1000 and progress 250 give 0.25 × 315 =
        // 78.75 degrees. A max of 0 yields an infinite or NaN sweep rather than an exception.
        sweepAngle = (float) progressValue / max * totalAngle;
        postInvalidate();
    }

    public int progressValue = 0;
    public int mMaxProgress = 0;

    public void setData(int progressValue) {
        this.progressValue = progressValue;
        // Divides by the max stored by the last setProgressWithMax; before any such call,
        // mMaxProgress is 0.
        sweepAngle = (float) progressValue / mMaxProgress * totalAngle;
        postInvalidate();
    }

    public void setPlateType(int plateType) {
        // Redraws only when the type actually changes.
        if (this.plateType != plateType) {
            this.plateType = plateType;
            postInvalidate();
        }
    }
}
