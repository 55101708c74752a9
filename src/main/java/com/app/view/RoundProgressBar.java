/*
 * Draws a circular progress indicator with several layers: a base ring in roundColor, an optional
 * centre bitmap or filled background, centred text, and a progress arc. The constructor reads the
 * RoundProgressBar styleable. onSizeChanged decodes the centre bitmap, builds the typeface and
 * computes the text's vertical offset, and onDraw relies on all of these. style picks the arc
 * shape: a clockwise stroke, a filled pie, or an anticlockwise stroke. max and progress have
 * synchronized setters and getters, and setProgress redraws through postInvalidate, so it can be
 * called off the UI thread.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

/**
 * 带进度的进度条，线程安全的View，可直接在线程中更新进度
 *
 */

public class RoundProgressBar extends View {

    /**
     * One Paint is shared by every drawing step, so each step sets its own colour, style and
     * stroke width before drawing.
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int roundColor;
    /**
     * 0 means no background fill is drawn.
     */
    private int backColor;
    /**
     * Resource id that is decoded into centerBG; 0 by default.
     */
    private int centreDrawableId;

    /**
     * 圆环进度的颜色
     */
    private int round1ProgressColor;
    /**
     * Arc colour used once the percentage exceeds stepMax.
     */
    private int round2ProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * When present, drawn inside the ring instead of the backColor fill.
     */
    private Bitmap centerBG;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * When non-empty, shown in place of the computed percentage.
     */
    private String textStr;

    /**
     * Half of ascent plus descent, so it is usually negative. For example, ascent -20 and descent
     * 6 give -7, and the baseline sits 7px below the centre, which centres the glyphs vertically.
     */
    private float texty;
    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the style attribute, matched in onDraw's switch.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    public static final int ANTICLOCK = 2;

    // 文字样式
    private int textStyle;
    private Typeface textTypeFace;
    /**
     * In degrees, measured clockwise from 3 o'clock; the default of -90 starts the arc at 12
     * o'clock.
     */
    private int startAngle;

    // 圆中部阶梯最大值
    private int stepMax;
    // 自定义渐变圆渐变色
    private int[] mGradientColors;
    private SweepGradient mSweepGradient;
    private LinearGradient mLinearGradient;

    public int getCentreDrawableId() {
        return centreDrawableId;
    }

    public int getCircle1ProgressColor() {
        return round1ProgressColor;
    }

    public int getCircle2ProgressColor() {
        return round2ProgressColor;
    }

    public int getCircleColor() {
        return roundColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundColor, Color.RED);
        round1ProgressColor = mTypedArray
                .getColor(R.styleable.RoundProgressBar_round1ProgressColor,
                        Color.GREEN);
        round2ProgressColor = mTypedArray
                .getColor(R.styleable.RoundProgressBar_round2ProgressColor,
                        Color.GREEN);
        textColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_textProgressColor,
                Color.GREEN);
        textSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_textProgressSize, 20);
        textStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_textStyle, Typeface.NORMAL);
        roundWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundWidth, 5);

        //圆进度最大值与圆结束位置最大值分开，
        int defaultMax = mTypedArray.getInteger(
                R.styleable.RoundProgressBar_max, 100);
        // max scales the progress, while stepMax is compared with the 0–100 percentage to choose
        // between the two arc colours; stepMax defaults to max.
        max = defaultMax;
        stepMax = mTypedArray.getInteger(
                R.styleable.RoundProgressBar_stepMax, defaultMax);
        textIsDisplayable = mTypedArray
                .getBoolean(
                        R.styleable.RoundProgressBar_textIsDisplayable,
                        true);

        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);

        backColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_backColor, 0);

        centreDrawableId = mTypedArray.getResourceId(
                R.styleable.RoundProgressBar_backDrawable, 0);

        // The TypedArray must be recycled after all reads.
        mTypedArray.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Both the x and the y of the centre come from the width, so the ring is sized for a view
        // at least as tall as it is wide.
        int center = getWidth() / 2; // 获取圆心的x坐标
        float centerF = (float) center;
        // A stroke is centred on its path, so subtracting half the width keeps the ring inside the
        // view. For example, width 100 and roundWidth 10 give centre 50 and radius 45, and the
        // stroke covers 40 to 50 from the centre.
        int radius = (int) (centerF - roundWidth / 2); // 圆环的半径

        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        float radiusF = (float) radius;
        canvas.drawCircle(centerF, centerF, radiusF, paint); // 画出圆环

        if (centerBG != null) {
            // A square with half-side centre − roundWidth + 1 reaches one pixel past the ring's
            // inner edge. For example, 50 − 10 + 1 = 41 against an inner edge at 40.
            int backRadius = (int) (centerF - roundWidth + 1);
            RectF rect = new RectF(center - backRadius, center - backRadius,
                    center + backRadius, center + backRadius);
            // An opaque paint colour keeps the bitmap from being faded; roundColor is set back
            // afterwards.
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centerBG, null, rect, paint);
            paint.setColor(roundColor);
        } else if (backColor != 0) {
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(backColor); //设置背景的颜色
            paint.setStyle(Paint.Style.FILL); //设置实心
            // This fill uses the ring's path radius and is drawn after the ring, so it covers the
            // inner half of the ring stroke.
            canvas.drawCircle(centerF, centerF, radiusF, paint);  //画出圆
        }

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        //定义字体样式
        if (textTypeFace != null) {
            paint.setTypeface(textTypeFace);
        }

        // Float division avoids an integer result of 0. For example, progress 30 with max 200
        // gives 15.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        String text;
        if (TextUtils.isEmpty(textStr)) {
            text = percent + "%";
        } else {
            text = textStr;
        }

        float textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // Text is drawn only for the stroked styles; in FILL mode the pie would cover the centre.
        if (textIsDisplayable && percent >= 0 && (style == STROKE || style == ANTICLOCK)) {
            canvas.drawText(text, centerF - textWidth / 2, centerF - texty, paint);
            //画出进度百分比
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        // For example, stepMax 80 and a percentage of 85 give round2ProgressColor.
        if (percent <= stepMax) {
            paint.setColor(round1ProgressColor);  // 设置进度的颜色
        } else {
            paint.setColor(round2ProgressColor);  // 设置进度的颜色
        }

        //用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                float sweepAngle = (float) progress * 360 / max;
                // Near-complete sweeps snap to a full circle. For example, progress 99 with max
                // 100 gives 356.4, which becomes 360, so the round caps do not leave a small gap.
                if (sweepAngle >= 356) {
                    sweepAngle = 360;
                }
                canvas.drawArc(oval, (float) startAngle, sweepAngle, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, (float) startAngle, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
            case ANTICLOCK: {
                paint.setStyle(Paint.Style.STROKE);
                float sweepAngle = (float) progress * 360 / max;
                if (sweepAngle >= 356) {
                    sweepAngle = 360;
                }
                // A negative sweep draws the arc anticlockwise from startAngle.
                canvas.drawArc(oval, (float) startAngle, -sweepAngle, false, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mGradientColors = new int[]{Color.BLACK, Color.WHITE};
        mSweepGradient = new SweepGradient(w / 2, h / 2, mGradientColors, null);

        mLinearGradient = new LinearGradient(0f, 0f, w, h, mGradientColors, null, Shader.TileMode.CLAMP);
        // Round caps on both arc ends.
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The bitmap is decoded again on every size change.
        centerBG = BitmapFactory.decodeResource(getResources(), centreDrawableId);
        textTypeFace = Typeface.create(Typeface.DEFAULT, textStyle);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        if (textTypeFace != null) {
            paint.setTypeface(textTypeFace);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This uses the same text size and typeface as onDraw. A later setTextSize does not
        // recompute texty until the next size change.
        texty = (fm.ascent + fm.descent) / 2;
    }

    /**
     * Decodes and redraws only when the id actually changes.
     */
    public void setCentreDrawableId(int centreDrawableId) {
        if (this.centreDrawableId != centreDrawableId) {
            this.centreDrawableId = centreDrawableId;
            centerBG = BitmapFactory.decodeResource(getResources(), centreDrawableId);
            postInvalidate();
        }
    }

    /**
     * This and the other plain setters below do not redraw; the new value shows at the next draw.
     */
    public void setCircle1ProgressColor(int circle1ProgressColor) {
        this.round1ProgressColor = circle1ProgressColor;
    }

    public void setCircle2ProgressColor(int circle2ProgressColor) {
        this.round2ProgressColor = circle2ProgressColor;
    }

    public void setCircleColor(int roundColor) {
        this.roundColor = roundColor;
    }

    /**
     * Negative values throw; 0 is accepted. An existing progress value is not clamped here.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw, and values above max are clamped to it. For example, 150 with max
        // 100 stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float circleWidth) {
        this.roundWidth = circleWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * A non-empty string replaces the percentage text; null or empty restores the percentage.
     */
    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }
}
