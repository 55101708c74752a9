/*
 * Draws a round progress indicator: a filled background disc, a full default ring, a
 * sweep-gradient arc for the current progress and, optionally, a centred percentage label. init
 * reads the colours, text size and ring width from XML attributes and builds the paints.
 * setGradient rebuilds the arc shader and arc bounds from mWidth/mHeight, and it must run again
 * whenever those sizes change. onLayout, reSetSize and onMeasure keep those sizes in step with the
 * layout. setProgress clamps the value to the range and triggers the redraw that onDraw renders.
 */
package com.cmcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

public class LoadingProgressView extends View {

    public Context mContext;
    /**
     * mWidth and mHeight start at 50dp in init, are overwritten by reSetSize and by the measured
     * size in onLayout, and are the size onMeasure reports under AT_MOST.
     */
    public float mWidth;
    public float mHeight;        // 控件宽高
    public float mTextSize;        // 文本大小
    public float mCircleWidth;     // 圆环宽度
    public int mCurrentProgress = 0;    // 当前进度
    public int mMaxProgress = 100;
    public Paint mBgPaint;
    public Paint mTextPaint;
    public Paint mArcPaint;
    public Paint mCircleDefaultPaint;
    public SweepGradient mSweepGradient;
    public RectF mRect;
    public int[] mColors;
    public boolean ifDrawText = true;

    public static final String tag = "LoadingProgressView";

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressView(Context context, @Nullable final AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    /**
     * 是否显示数字
     *
     * @param ifDrawText true 要显示，false 不显示
     */
    public void ifDrawText(boolean ifDrawText) {
        this.ifDrawText = ifDrawText;
    }

    /**
     * The TypedArray is recycled only after every attribute has been read, since reading it after
     * recycle is not allowed.
     */
    private void init(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
        int textColor = mTypedArray.getColor(R.styleable.LoadingProgressView_text_color, 0xFFFFFFFF);
        mTextSize = mTypedArray.getDimension(R.styleable.LoadingProgressView_text_size, DimenUtils.dp2px(12f));
        //圆环颜色
        int circleColorStart = mTypedArray.getColor(R.styleable
                .LoadingProgressView_circle_color_start, mContext.getResources().getColor(R.color.progress_view_circle_start_color));
        int circleColorEnd = mTypedArray.getColor(R.styleable
                .LoadingProgressView_circle_color_end, mContext.getResources().getColor(R.color.progress_view_circle_end_color));
        //背景色
        int bgColor = mTypedArray.getColor(R.styleable
                .LoadingProgressView_bg_color, mContext.getResources().getColor(R.color.progress_view_bg_color));
        //圆环宽度
        mCircleWidth = mTypedArray.getDimension(R.styleable.LoadingProgressView_circleWidth, DimenUtils.dp2px(2));

        //默认圆环颜色
        int circleColorDefault = mTypedArray.getColor(R.styleable
                .LoadingProgressView_circle_color_default, mContext.getResources().getColor(R.color.progress_view_circle_default_color));

        mTypedArray
                .recycle();

        mWidth = DimenUtils.dp2px(50);
        mHeight = DimenUtils.dp2px(50);
        // End colour, start colour, end colour again, so the sweep gradient starts and finishes on
        // the same colour and has no visible seam where the circle closes.
        mColors = new int[]{circleColorEnd, circleColorStart, circleColorEnd};
        // mRect must exist before setGradient runs, because setGradient writes the arc bounds into
        // it instead of allocating new ones.
        mRect = new RectF();

        //背景paint
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(bgColor);
        //默认圆环paint
        mCircleDefaultPaint = new Paint();
        mCircleDefaultPaint.setAntiAlias(true);
        mCircleDefaultPaint.setStyle(Paint.Style.STROKE);
        mCircleDefaultPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleDefaultPaint.setStrokeWidth(mCircleWidth);
        mCircleDefaultPaint.setColor(circleColorDefault);
        //文字paint
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(mTextSize);
        //渐变paint
        mArcPaint = new Paint();
        // setGradient configures mArcPaint and mRect from the colours and sizes set above, so it
        // has to come last in init.
        setGradient();
    }

    /**
     * Rebuilds the arc shader and arc bounds from mWidth/mHeight, with the bounds inset by one
     * ring width on each side. init, reSetSize and onLayout call this.
     */
    private void setGradient() {
        // reset drops the previous shader and settings, so repeated calls from onLayout do not
        // pile up state before the stroke settings are applied again.
        mArcPaint.reset();
        mArcPaint.clearShadowLayer();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mCircleWidth);

        mSweepGradient = new SweepGradient(mWidth / 2, mHeight / 2,
                mColors, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at the 3 o'clock position; rotating it by -90 degrees about the
        // centre moves its start to 12 o'clock, where drawArc also starts at -90.
        matrix.setRotate(-90, mWidth / 2, mHeight / 2);
        mSweepGradient.setLocalMatrix(matrix);
        mArcPaint.setShader(mSweepGradient);

        //四个值：左上右下
        mRect.set(mCircleWidth, mCircleWidth, mWidth - mCircleWidth,
                mHeight - mCircleWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mBgPaint);
        //默认圆环
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mCircleWidth, mCircleDefaultPaint);
        //绘制圆环
        canvas.drawArc(mRect, -90, mCurrentProgress * 360 / mMaxProgress, false, mArcPaint);
        if (ifDrawText) {
            //显示百分比
            String text = Integer.toString(mCurrentProgress * 100 / mMaxProgress) + "%";
            float mTxtWidth = mTextPaint.measureText(text);
            // The x offset depends on the label length: "5%" is shifted left by a third of its
            // width, "25%" by width/2.5, and "100%" is centred exactly; adding textSize/3 to the
            // centre y brings the baseline down so the text sits near the middle.
            if (text.length() == 2) {
                canvas.drawText(text, mWidth / 2 - mTxtWidth / 3, mHeight / 2 + mTextSize / 3,
                        mTextPaint);
            } else if (text.length() == 3) {
                canvas.drawText(text, mWidth / 2 - mTxtWidth / 2.5f, mHeight / 2 + mTextSize /
                        3, mTextPaint);
            } else {
                canvas.drawText(text, mWidth / 2 - mTxtWidth / 2, mHeight / 2 + mTextSize / 3,
                        mTextPaint);
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final
    int b) {
        super.onLayout(changed, l, t, r, b);
        // The measured size replaces any size set by reSetSize, and the gradient centre and arc
        // bounds are rebuilt to match.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        setGradient();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        final int height;
        final int width;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        width = widthSize;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        height = heightSize;

        // wrap_content on either axis (AT_MOST) makes the view use its own mWidth/mHeight for both
        // sides; otherwise the size from each spec is taken as given.
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) mWidth, (int) mHeight);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Rebuilds the gradient right away and requests a layout; the new size is only kept through
     * onMeasure when a spec is AT_MOST.
     */
    public void reSetSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        setGradient();
        requestLayout();
    }

    /**
     * Does not clamp mCurrentProgress and does not redraw; the new maximum takes effect on the
     * next draw.
     */
    public void setMax(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0..mMaxProgress before the redraw, so with max 100 a
        // value of 150 draws as 100%.
        if (progress < 0) {
            progress = 0;
        } else if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }

        mCurrentProgress = progress;
        invalidate();
    }
}
