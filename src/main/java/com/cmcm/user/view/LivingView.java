/*
 * Draws three rounded bars that rise and fall in place while their bottoms stay on the view's
 * lower edge. onSizeChanged places the bars. A MyHandler loop then handles message 768 every 60
 * ms: each message runs calcRect to move every bar 2 px and then invalidates. Attach and
 * visibility callbacks clear queued 768 messages and restart the loop only when the view is
 * visible, while detaching just clears it. The handler holds the view through a weak reference, so
 * a queued message does not keep the view reachable.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.matchui.R;

import java.lang.ref.WeakReference;

public class LivingView extends View{

	public Paint mPaint;
	public RectF mLeftRect = new RectF();
	public RectF mCenterRect = new RectF();
	public RectF mRightRect = new RectF();
	/**
	 * This array holds the same RectF objects as the three fields, so calcRect moves the bars that
	 * onSizeChanged placed.
	 */
	public RectF[] mRectFArray = {mLeftRect,mCenterRect,mRightRect};
	public MyHandler mHandler = new MyHandler(this);

	/**
	 * 1： 向上变小
	 * 2：向下变大
	 */
	public int mLeftOrientation = 1;
	public int mCenterOrientation = 2;
	public int mRightOrientation = 2;
	/**
	 * The array copies the three int values once, and calcRect updates only the array. Value 1
	 * decreases top so the bar grows taller, and value 2 increases top so it shrinks.
	 */
	public int[] mOrientationArray = {mLeftOrientation,mCenterOrientation,mRightOrientation};

	public int mWidth;
	public int mHeight;
	public float mLineWidth;
	public float mLineMaxHeight;
	public float mLineMinHeight;
	public float mHalfWidth;

	public LivingView(Context context) {
		super(context);
		init(context,null);
	}

	public LivingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public LivingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}



	public final void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.liveTagStatus);
		int color = typedArray.getColor(R.styleable.liveTagStatus_live_status_color, Color.parseColor("#FF00FEFF"));
		typedArray.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mHandler != null) {
			mHandler.removeMessages(768);
			if(getVisibility() == VISIBLE && !mHandler.hasMessages(768)) {
				mHandler.sendEmptyMessage(768);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mHandler != null) {
			mHandler.removeMessages(768);
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mRectFArray.length; i++) {
			canvas.drawRoundRect(mRectFArray[i],15,15,mPaint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		// For a 100 x 50 view, half width is 50, bar width 20.5, minimum height 5.5 and maximum
		// height 50. The left bar starts at minimum height (top 44.5), the center at half (top 25)
		// and the right at full (top 0), so the three start out of phase.
		mHalfWidth = mWidth * 1.0F / 2F;
		// 频谱的宽
		mLineWidth = mWidth * 1.0F / 5F + 0.5F;
		// 频谱的最小高度
		mLineMinHeight = mHeight * 1.0F / 10F + 0.5F;
		// 频谱的最大高度
		mLineMaxHeight = mHeight;

		mLeftRect.set(0,mLineMaxHeight - mLineMinHeight,mLineWidth,mLineMaxHeight);
		mCenterRect.set(mHalfWidth - mLineWidth / 2,mLineMaxHeight / 2,mHalfWidth + mLineWidth / 2,mLineMaxHeight);
		mRightRect.set(mWidth - mLineWidth,0,mWidth,mLineMaxHeight);

		// Starts the loop on layout without checking visibility. The hasMessages guard keeps a
		// repeated size change from queuing a second chain, which would double the speed.
		if(mHandler != null && !mHandler.hasMessages(768)) {
			mHandler.sendEmptyMessage(768);
		}
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(mHandler != null) {
			mHandler.removeMessages(768);
			if(visibility == VISIBLE && !mHandler.hasMessages(768)) {
				mHandler.sendEmptyMessage(768);
			}
		}
	}

	public static class MyHandler extends Handler {
		public WeakReference<LivingView> ref;

		public MyHandler(LivingView view) {
			ref = new WeakReference<LivingView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(ref == null) {
				return;
			}
			LivingView view = ref.get();
			if(view == null) {
				return;
			}
			// Each tick moves the bars, requests a redraw and queues the next tick 60 ms later.
			// The chain ends only when a callback removes message 768 or the view has been
			// collected.
			LivingView.advance(view);
			view.postInvalidate();
			if(LivingView.handlerOf(view) != null) {
				LivingView.handlerOf(view).sendEmptyMessageDelayed(768, 60L);
			}

		}
	}

	public static void advance(LivingView view) {
		view.calcRect();
	}

	public static MyHandler handlerOf(LivingView view) {
		return view.mHandler;
	}

	public final void calcRect() {
		for (int i = 0; i < mRectFArray.length; i++) {
			// Top moves in 2 px steps, so a bar can pass either limit by less than 2 px before it
			// turns. For example, a top of 0.5 becomes -1.5, flips to 2 on the next call and
			// returns to 0.5.
			if (mRectFArray[i].top <= 0 && mOrientationArray[i] != 2) {
				mOrientationArray[i] = 2;
			} else if (mRectFArray[i].top >= (mLineMaxHeight - mLineMinHeight)) {
				if(mOrientationArray[i] != 1) {
					mOrientationArray[i] = 1;
				}
			}

			if (mOrientationArray[i] == 1) {
				mRectFArray[i].set(mRectFArray[i].left,
						mRectFArray[i].top - 2,
						mRectFArray[i].right,
						mRectFArray[i].bottom);
			} else {
				mRectFArray[i].set(mRectFArray[i].left,
						mRectFArray[i].top + 2,
						mRectFArray[i].right,
						mRectFArray[i].bottom);
			}
		}
	}
}
