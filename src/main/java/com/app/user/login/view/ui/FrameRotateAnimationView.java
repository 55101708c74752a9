/*
 * An ImageView that draws a loading spinner by rotating a bitmap step by step. startRotation runs
 * a Timer that sends a message every 150 ms. RotateHandler receives it on its own looper and calls
 * invalidate while the animation is running. Each onDraw then advances the angle by rotateStep and
 * draws the bitmap rotated about its centre. With autoRotate set, attaching the view or making it
 * visible starts the spin and hiding it stops it. Detaching always stops it.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.livecommon.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * View加载动画 转圈
 */
public class FrameRotateAnimationView extends ImageView
{
	/**
	 * Message code sent by the timer task and matched in RotateHandler.
	 */
	private static final int NOTICE_REFRESH = -889537735; 
	
	/**
	 * Built while the view's fields are initialised, so it uses the looper of the thread that
	 * constructs the view. This lets the timer thread, which may not touch views, trigger redraws.
	 */
	public RotateHandler handler = new RotateHandler();
	public boolean autoRotate;			// 自动转圈
	public boolean isRunning = false;		// 动画开启状态
	public int rotation = 0;						// 转动角度
	public int rotateStep = 45;					// 转动角度步长
	public int srcResId;					// 转圈的图片源
	public Bitmap bitmap = null;			// 转圈的图片
	public Matrix matrix= new Matrix();	// 转圈的矩阵
	public Timer timer = null;				// 计时器 	
	public TimerTask timerTask = null;
	
	public FrameRotateAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FrameRotateAnimationView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameRotateAnimationView, defStyle, 0);
		int defResourceId = R.drawable.photostrim_tag_loading_icon_cycle;
		srcResId = typedArray.getResourceId(R.styleable.FrameRotateAnimationView_rotate_src, defResourceId);
		autoRotate = typedArray.getBoolean(R.styleable.FrameRotateAnimationView_auto_rotate,false);
		typedArray.recycle();
	}
	
	/**
	 * The isRunning check prevents a second timer. The first tick comes after 150 ms and later
	 * ticks every 150 ms.
	 */
	public void startRotation()
	{		
		if(!isRunning)
		{
			isRunning = true;
			timer = new Timer();			
			timerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					if(handler != null)
						handler.sendEmptyMessage(NOTICE_REFRESH);
				}
			};
			timer.schedule(timerTask, 150, 150);
		}
	}
	
	/**
	 * Also works when the animation is not running: the null checks skip the cancels and it just
	 * clears isRunning.
	 */
	public void stopRotation()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if(timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		isRunning = false;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(autoRotate)
			startRotation();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		if(autoRotate)
			stopRotation();
		else
			stopRotation();
		super.onDetachedFromWindow();
	}
		
	/**
	 * The bitmap is decoded on the first draw and then kept. The angle advances on every draw,
	 * whatever caused it. With a step of 45 it takes the values 45, 90, …, 360, and then 405 is
	 * over 360 and resets to 45. That makes eight frames, or 1.2 s per turn at 150 ms.
	 * super.onDraw is not called, so ImageView's own drawable is never drawn.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{	
		canvas.save();		
		if(bitmap == null)
			bitmap = BitmapFactory.decodeResource(getResources(), srcResId);
		rotation = rotation + rotateStep;
		if(rotation > 360)
			rotation = rotateStep;		
		matrix.setRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		canvas.drawBitmap(bitmap, matrix, null);
		canvas.restore();
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility)
	{		
		super.onVisibilityChanged(changedView, visibility);
		if(autoRotate)
		{
			// Spins only when both the changed ancestor and this view are visible.
			if(visibility == View.VISIBLE && this.getVisibility() == View.VISIBLE)
				startRotation();
			else
				stopRotation();
		}
	}
	
	public class RotateHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Drops ticks that were already queued when stopRotation ran.
			if(!isRunning)
				return;
			switch (msg.what)
			{
			case NOTICE_REFRESH:
				invalidate();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}	
}
