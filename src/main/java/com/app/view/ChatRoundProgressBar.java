/*
 * Draws a circular progress ring: a full background circle, an optional centre bitmap or fill
 * colour, optional percentage or custom text, and a progress arc shaped by the style field.
 * Attributes are read once in the constructor. onSizeChanged decodes the centre bitmap, creates
 * the typeface and measures the text's vertical offset, and onDraw then reads only fields.
 * setProgress and setCentreDrawableId post a redraw, while the other setters only store values
 * that appear on the next draw. Progress is kept between 0 and max.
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

import com.app.chatview.R;

public class ChatRoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环颜色
     */
    private int roundColor;

    /**
     * 圆环进度颜色
     */
    private int round1ProgressColor;
    /**
     * Arc colour once the percentage exceeds stepMax; round1ProgressColor covers values up to and
     * including it.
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
     * 第二段开始点
     */
    private int stepMax;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values for style; the styled attribute defaults to 0, so STROKE applies when none is given.
     */
    public final static int STROKE = 0;

    public final static int FILL = 1;

    /**
     * Like STROKE, but the arc runs counter-clockwise from startAngle.
     */
    public final static int ANTICLOCK = 2;


    private SweepGradient mSweepGradient;
    private LinearGradient mLinearGradient;
    private int[] mGradientColors;

    public ChatRoundProgressBar(Context context) {
        // Both shorter constructors chain to the three-argument one, so attributes are always read
        // there.
        this(context, null);
    }

    public ChatRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); // 必须写

        paint = new Paint();

        TypedArray mTypeArray = context.obtainStyledAttributes(attrs,
                R.styleable.ChatRoundProgressBar);

        // 获取自定义属性和默认值
        roundColor = mTypeArray.getColor(R.styleable.ChatRoundProgressBar_chatroundColor, Color.RED);
        round1ProgressColor = mTypeArray.getColor(R.styleable.ChatRoundProgressBar_chatround1ProgressColor, Color.GREEN);
        round2ProgressColor = mTypeArray.getColor(R.styleable.ChatRoundProgressBar_chatround2ProgressColor, Color.GREEN);
        textColor = mTypeArray.getColor(R.styleable.ChatRoundProgressBar_chattextProgressColor, Color.GREEN);
        textSize = mTypeArray.getDimension(R.styleable.ChatRoundProgressBar_chattextProgressSize, 20F);
        textStyle = mTypeArray.getInt(R.styleable.ChatRoundProgressBar_chattextStyle, 0);
        roundWidth = mTypeArray.getDimension(R.styleable.ChatRoundProgressBar_chatroundWidth, 5);
        max = mTypeArray.getInteger(R.styleable.ChatRoundProgressBar_chatmax, 100);
        // Defaults to max as read just above; onDraw compares it with the percentage, not with raw
        // progress.
        stepMax = mTypeArray.getInteger(R.styleable.ChatRoundProgressBar_chatstepMax, max);
        textIsDisplayable = mTypeArray.getBoolean(R.styleable.ChatRoundProgressBar_chattextIsDisplayable, true);
        style = mTypeArray.getInt(R.styleable.ChatRoundProgressBar_chatstyle, 0);
        // -90 degrees points to the top, since Canvas angles start at three o'clock and grow
        // clockwise.
        startAngle = mTypeArray.getInt(R.styleable.ChatRoundProgressBar_chatstartAngle, -90);
        backColor = mTypeArray.getColor(R.styleable.ChatRoundProgressBar_chatbackColor, Color.TRANSPARENT);
        // 0 when no drawable attribute is given.
        centreDrawableId = mTypeArray.getResourceId(R.styleable.ChatRoundProgressBar_chatbackDrawable, 0);

        mTypeArray.recycle();
    }

    private int textStyle;
    private String textStr;
    private float texty;
    private Typeface textTypeFace;
    private Bitmap centerBG;
    private int backColor;
    private int centreDrawableId;
    private int startAngle;
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mGradientColors = new int[]{Color.BLACK, Color.WHITE};
        mSweepGradient = new SweepGradient(w / 2, h / 2, mGradientColors, null);
        mLinearGradient = new LinearGradient(0, 0, w, h, mGradientColors, null, Shader.TileMode.CLAMP);

        paint.setStrokeCap(Paint.Cap.ROUND);

        // Decoded here and again only when setCentreDrawableId changes the id.
        centerBG = BitmapFactory.decodeResource(getResources(), centreDrawableId);
        textTypeFace = Typeface.create(Typeface.DEFAULT, textStyle);

        paint.setStrokeWidth(0);//无描边
        paint.setTextSize(textSize);
        if(textTypeFace != null) {
            paint.setTypeface(textTypeFace);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Half the sum of ascent, which is negative, and descent. Drawing the baseline at centre -
        // texty centres the glyphs vertically: ascent -20 and descent 6 give -7, so the baseline
        // sits 7 px below the centre.
        texty = (fm.ascent + fm.descent)/2;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The centre comes from the width alone and is used for both axes. The radius is inset by
        // half the stroke so the ring stays inside the view: width 100 and roundWidth 10 give
        // centre 50 and radius 45, so the stroke covers 40 to 50.
        int radiusO = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿

        canvas.drawCircle(centre, centre, radiusO, paint); // 画出圆环


        /**
         * 画中间区域
         */
        int radiusM = (int) (centre - roundWidth + 1); // 中间区域的半径
        // The middle radius, 41 in that example, reaches 1 px past the ring's inner edge at 40,
        // leaving no gap. The bitmap takes priority over backColor, and a transparent backColor
        // draws nothing.
        if(centerBG != null) {
            int rI = centre - radiusM;
            int rO = centre + radiusM;
            RectF rect = new RectF(rI, rI, rO, rO);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centerBG, null, rect, paint);
            paint.setColor(roundColor);
        }else if(backColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true); // 消除锯齿
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centre, centre, radiusM, paint); // 填充背景色
        }
        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        if(textTypeFace != null) {
            paint.setTypeface(textTypeFace);
        }

        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // A non-empty textStr replaces the percentage. Example: progress 37 with max 150 gives
        // 24.67, truncated to 24%. With max 0, progress is clamped to 0 and 0f/0f is NaN, which
        // casts to 0.
        String text = TextUtils.isEmpty(textStr) ? percent + "%" : textStr;
        float textWidth = paint.measureText(text);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The FILL style never shows text.
        if (textIsDisplayable && percent >= 0
                && (style == STROKE || style == ANTICLOCK)) {
            canvas.drawText(text, centre - textWidth / 2, centre-texty, paint);
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        // Example: with stepMax 60 and percent 75 the second colour is used; at exactly 60 the
        // first colour still applies.
        if(percent<=stepMax){
            paint.setColor(round1ProgressColor);
        }
        else{
            paint.setColor(round2ProgressColor);
        }

        RectF oval = new RectF(centre - radiusO, centre - radiusO, centre
                + radiusO, centre + radiusO); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                float sweep = (progress * 360f) / max;
                // With max 100, progress 99 gives 356.4 degrees, which is drawn as a full circle.
                if(sweep >= 356) {
                    sweep = 360;
                }

                canvas.drawArc(oval, startAngle, sweep, false, paint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
            case ANTICLOCK: {
                paint.setStyle(Paint.Style.STROKE);
                float sweep = (progress * 360f) / max;
                if(sweep >= 356) {
                    sweep = 360;
                }
                // The negated sweep draws the arc counter-clockwise from startAngle.
                canvas.drawArc(oval, startAngle, -sweep, false, paint); // 根据进度画圆弧
                break;
            }
        }

    }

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
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 获取圆弧宽度
     *
     * @return
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * 获取字体颜色
     *
     * @return
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取进度文字大小
     *
     * @return
     */
    public float getTextSize() {
        return textSize;
    }

    public void setCentreDrawableId(int centreDrawableId) {
        // An unchanged id skips both the decode and the redraw.
        if(this.centreDrawableId != centreDrawableId) {
            this.centreDrawableId = centreDrawableId;
            centerBG = BitmapFactory.decodeResource(getResources(), centreDrawableId);
            postInvalidate();
        }

    }

    /**
     * The colour setters request no redraw; a new colour shows on the next draw.
     */
    public void setCircle1ProgressColor(int clr) {
        round1ProgressColor = clr;
    }
    public void setCircle2ProgressColor(int clr) {
        round2ProgressColor = clr;
    }

    public void setCircleColor(int clr) {
        roundColor = clr;
    }

    /**
     * Lowering max leaves the current progress as it is until the next setProgress call.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so the check that follows always holds and every accepted
        // call redraws.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * 设置圆弧的宽度
     *
     * @param width
     */
    public void setRoundWidth(float width) {
        this.roundWidth = width;
    }

    /**
     * 设置进度的字体颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置进度文字大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * No redraw is requested here, so set the text before calling setProgress, or invalidate
     * afterwards, to see it.
     */
    public void setTextStr(String textStr){
        this.textStr = textStr;
    }
}
