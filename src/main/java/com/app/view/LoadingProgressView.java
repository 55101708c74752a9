/*
 * Draws a round loading indicator with a filled background disc, a plain base ring, a gradient arc
 * for the progress and, optionally, the percentage as text. init reads the XML attributes and
 * builds the paints, and setGradient builds the gradient shader and the arc bounds from the
 * current size. onMeasure picks the size, and onLayout copies the measured size back into
 * mWidth/mHeight and rebuilds the shader. setProgress clamps the value and triggers onDraw, which
 * turns the progress into an angle and a percentage.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

public class LoadingProgressView extends View
{
	private static final String tag = LoadingProgressView.class.getSimpleName();
	
	private Context mContext;
	private int[] mColors;                                //圆环渐变色
	private int mMaxProgress = 100;                     //最大Progress
	private int mCurrentProgress = 0;                      //当前Progress
	private Paint mBgPaint, mCircleDefaultPaint, mTextPaint, mArcPaint;       //绘制背景的画笔，绘制Progress的画笔
	private float mTextSize;                              //显示text的字体大小
	private float mCircleWidth;                           //彩色进度条的宽度
	/**
	 * Starts at 50dp and is replaced by the measured size in onLayout or by reSetSize; every
	 * circle, arc and text position is derived from this width and mHeight.
	 */
	private float mWidth;
	private float mHeight;
	private SweepGradient mSweepGradient;                 //渐变效果
	private RectF mRect;                                  //绘制扫描渐变圆环的矩形绘制区域
	private boolean ifDrawText = true;                    //指定是否画progress百分比
	
	public LoadingProgressView(Context context)
	{
		this(context, null);
	}
	
	public LoadingProgressView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public LoadingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init(attrs);
	}
	
	private void init(AttributeSet attrs)
	{
		// Each attribute missing from XML falls back to a default: white 12dp text, a 2dp ring and
		// the colour resources for the ring and background.
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
		int text_color = ta.getColor(R.styleable.LoadingProgressView_text_color, Color.WHITE); //进度条字体颜色
		mTextSize = ta.getDimension(R.styleable.LoadingProgressView_text_size, DensityUtil.dp2px(12.0f)); //进度条字体大小
		int circle_color_start = ta.getColor(R.styleable.LoadingProgressView_circle_color_start, mContext.getResources().getColor(R.color.progress_view_circle_start_color));
		int circle_color_end = ta.getColor(R.styleable.LoadingProgressView_circle_color_end, mContext.getResources().getColor(R.color.progress_view_circle_end_color));
		int bg_color = ta.getColor(R.styleable.LoadingProgressView_bg_color, mContext.getResources().getColor(R.color.progress_view_bg_color));
		mCircleWidth = ta.getDimension(R.styleable.LoadingProgressView_circleWidth, DensityUtil.dp2px(2.0f));
		int circle_color_default = ta.getColor(R.styleable.LoadingProgressView_circle_color_default, mContext.getResources().getColor(R.color.progress_view_circle_default_color));
		ta.recycle();
		
		mWidth = DensityUtil.dp2px(50.0f);
		mHeight = DensityUtil.dp2px(50.0f);
		
		//圆环颜色，渐变3种颜色首尾颜色一致实现颜色循环
		mColors = new int[]{circle_color_end, circle_color_start, circle_color_end};
		mRect = new RectF();
		
		mBgPaint = new Paint();
		mBgPaint.setAntiAlias(true);
		mBgPaint.setStrokeCap(Paint.Cap.ROUND);     //笔刷的形状为圆形
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setColor(bg_color);
		
		mCircleDefaultPaint = new Paint();
		mCircleDefaultPaint.setAntiAlias(true);
		mCircleDefaultPaint.setStyle(Paint.Style.STROKE);
		mCircleDefaultPaint.setStrokeCap(Paint.Cap.ROUND);
		mCircleDefaultPaint.setStrokeWidth(mCircleWidth);
		mCircleDefaultPaint.setColor(circle_color_default);
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(text_color);
		mTextPaint.setTextSize(mTextSize);
		
		mArcPaint = new Paint();
		// Requires mColors, mRect and mCircleWidth to be set already, because the shader and the
		// arc bounds are built from them.
		setGradient();
	}
	
	private void setGradient()
	{
		// Resetting first means the paint carries nothing from an earlier size when it is rebuilt
		// after layout or reSetSize.
		mArcPaint.reset();
		mArcPaint.clearShadowLayer();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(mCircleWidth); //设置圆弧的宽度
		mSweepGradient = new SweepGradient(mWidth / 2, mHeight / 2, mColors, null); //绘制渐变圆环
		Matrix matrix = new Matrix();
		// A sweep gradient starts at the 3 o'clock position, so rotating it by -90 degrees around
		// the centre moves the colour seam to 12 o'clock, where drawArc starts.
		matrix.setRotate(-90, mWidth / 2, mHeight / 2);
		mSweepGradient.setLocalMatrix(matrix);
		mArcPaint.setShader(mSweepGradient);
		// Insetting by mCircleWidth on each side gives the arc a radius of mWidth/2 -
		// mCircleWidth, the same as the base ring, so the arc lies exactly over it.
		mRect.set(mCircleWidth, mCircleWidth, mWidth - mCircleWidth, mHeight - mCircleWidth);
	}
	
	public void ifDrawText(boolean ifDrawText)
	{
		this.ifDrawText = ifDrawText;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The background disc fills the full half-width, so the rings are drawn inside it.
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mBgPaint);       //绘制背景圆
		// 绘制底图圆环
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mCircleWidth, mCircleDefaultPaint);
		// Integer maths gives the sweep in degrees, e.g. progress 25 of 100 gives 25*360/100 = 90
		// degrees, a quarter ring clockwise from the top.
		canvas.drawArc(mRect, -90, ((mCurrentProgress * 360) / mMaxProgress), false, mArcPaint);//绘制圆弧
		
		if (ifDrawText)
		{
			// The percentage is truncated, e.g. 2 of 3 gives 200/3 = 66 and the text "66%".
			String drawTtext = Integer.toString((mCurrentProgress * 100) / mMaxProgress) + "%";
			float text_width = mTextPaint.measureText(drawTtext);
			float startX;
			// The left edge moves by a different fraction of the measured width depending on the
			// label length: a third for "5%", width/2.5 for "50%", and half for longer text such
			// as "100%".
			if (drawTtext.length() == 2)
			{
				startX = mWidth / 2 - text_width / 3;
			} else
			{
				if (drawTtext.length() == 3)
				{
					startX = mWidth / 2 - text_width / 2.5f;
				} else
				{
					startX = mWidth / 2 - text_width / 2;
				}
			}
			// Moving the baseline down by a third of the text size puts the digits near the
			// vertical centre.
			canvas.drawText(drawTtext, startX, mHeight / 2 + mTextSize / 3, mTextPaint);
		}
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The measured size becomes the drawing size, and the shader is rebuilt to match it.
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		setGradient();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSepcMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// When either dimension is wrap_content-like (AT_MOST), the view uses its stored size,
		// which is 50dp at first and the last measured or reSetSize value after that. Otherwise it
		// takes the exact spec size.
		if (widthSpecMode == MeasureSpec.AT_MOST || heightSepcMode == MeasureSpec.AT_MOST)
		{
			setMeasuredDimension((int) mWidth, (int) mHeight);
		} else
		{
			setMeasuredDimension(widthSpecSize, heightSpecSize);
		}
	}
	
	/**
	 * 重置宽高变量
	 */
	public void reSetSize(int width, int height)
	{
		// The new size is used for the shader at once, and requestLayout lets onMeasure apply it
		// when a dimension is AT_MOST.
		mWidth = width;
		mHeight = height;
		setGradient();
		requestLayout();
	}
	
	/**
	 * 设置进度最大值
	 */
	public void setMax(int max)
	{
		// Takes effect at the next draw; this neither re-clamps the current progress nor calls
		// invalidate.
		this.mMaxProgress = max;
	}
	
	/**
	 * 设置当前进度值
	 */
	public void setProgress(int progress)
	{
		// Clamps the value into [0, mMaxProgress], e.g. -5 becomes 0 and 150 with a maximum of 100
		// becomes 100.
		progress = progress < 0 ? 0 : progress > this.mMaxProgress ? this.mMaxProgress : progress;
		this.mCurrentProgress = progress;
		invalidate();
	}
}
