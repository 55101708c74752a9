/*
 * Watches every touch before the children do and reports it to a listener: down, up, vertical
 * movement past 8 px, and horizontal swipes past 200 px from the down point as left or right
 * moves. Every event still goes on to super, so the children behave as usual.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchLinearLayout extends LinearLayout{
	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Set to 0 on DOWN and to ORIENTATION_V once any move is mostly vertical; the vertical lock
	 * blocks left/right callbacks until the next DOWN.
	 */
	private int mOrientation;
	private boolean mEnableFinish = true;
	private onScrollSearch mOnScrollSearch;

	private static final int ORIENTATION_H = 2;
	private static final int ORIENTATION_V = 1;

	public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public SearchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLinearLayout(Context context) {
		super(context);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mOrientation = 0;
				mInitialMotionX = x;
				mInitialMotionY = y;
				mEnableFinish = true;
				if(null != mOnScrollSearch){
					mOnScrollSearch.onActionDown();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(x - mInitialMotionX);
				float dy = Math.abs(y - mInitialMotionY);
				// diffX holds the vertical offset and diffY the horizontal one.
				float diffX = y - mInitialMotionY;
				float diffY = x - mInitialMotionX;
				if(dy > 8){
					if(null != mOnScrollSearch){
						mOnScrollSearch.onActionMove();
					}
				}
				if(Math.abs(diffX) > Math.abs(diffY)){
					mOrientation = ORIENTATION_V;
				}
				// Fires on every move while the finger stays more than 200 px right of the down
				// point and mostly horizontal, so listeners may see it many times. Example: 250
				// right and 30 down triggers it, but not if an earlier move went 50 down and 10
				// right.
				if(Math.abs(diffY) > Math.abs(diffX) && diffY > 200  && mOrientation != ORIENTATION_V && mEnableFinish){
					if(null != mOnScrollSearch){
						mOnScrollSearch.onRightMove();
					}
				}
				if(Math.abs(diffY) > Math.abs(diffX) && diffY < -200  && mOrientation != ORIENTATION_V && mEnableFinish){
					if(null != mOnScrollSearch){
						mOnScrollSearch.onLeftMove();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(null != mOnScrollSearch){
					mOnScrollSearch.onActionUp();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}

		return  super.dispatchTouchEvent(event);
	}

	/**
	 * Passing false suppresses left/right callbacks only until the next DOWN resets the flag to
	 * true.
	 */
	public void setEnableFinish(boolean EnableFinish){
		mEnableFinish = EnableFinish;
	}

	public void setmOnScrollSearch(onScrollSearch scrollSearch) {
		this.mOnScrollSearch = scrollSearch;
	}

	public interface onScrollSearch{
		void onLeftMove();
		void onRightMove();
		void onActionMove();
		void onActionDown();
		void onActionUp();
	}
}
