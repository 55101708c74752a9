/*
 * A LinearLayout that watches touch gestures in dispatchTouchEvent and reports them to one
 * optional listener. It consumes nothing, because every event still goes to the base class. A down
 * press records the start point and resets the gesture state, moves report vertical drags and left
 * or right swipes, and an up press reports the end of the gesture.
 */
package com.app.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchLinearLayout extends LinearLayout {
	public interface onScrollSearch{
		void onActionDown();
		void onActionMove();
		void onActionUp();
		void onRightMove();
		void onLeftMove();
	}
	 public onScrollSearch mOnScrollSearch;
	 public float mInitialMotionX;
	 public float mInitialMotionY;
	 /**
	  * This is reset to true on each down press, so a false set through setEnableFinish holds only
	  * until the next gesture starts.
	  */
	 public boolean mEnableFinish=true;
	 /**
	  * 0 means the direction is undecided; once a move is more vertical than horizontal, this
	  * becomes ORIENTATION_V for the rest of the gesture.
	  */
	 public int mOrientation;
	 public static final  int ORIENTATION_V = 1;
	 public static final  int ORIENTATION_H= 2;
	public SearchLinearLayout(Context context) {
		super(context);
	}

	public SearchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public SearchLinearLayout(Context context, AttributeSet attrs,
							  int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mOrientation=0;
				mInitialMotionX = x;
				mInitialMotionY = y;
				mEnableFinish=true;
				if(mOnScrollSearch!=null) {
					mOnScrollSearch.onActionDown();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float diffY=y - mInitialMotionY;
				float diffX=x- mInitialMotionX;
				// Only vertical travel counts here: more than 8 pixels up or down fires
				// onActionMove on each move event.
				if(Math.abs(y - mInitialMotionY)>8){
					if (mOnScrollSearch != null) {
						mOnScrollSearch.onActionMove();
					}
				}
				// The lock is permanent within a gesture: if an early move has diffY 30 and diffX
				// 10, no left or right swipe can fire until the next down press.
				if(Math.abs(diffY)>Math.abs(diffX)){
					mOrientation=ORIENTATION_V;
				}
				// 横向滑动超过阈值时回调左右滑动
				if(Math.abs(diffX)>Math.abs(diffY)&&diffX>200&&mOrientation!=ORIENTATION_V&&mEnableFinish&&mOnScrollSearch!=null){
					// A move with diffX 250 and diffY 40 fires onRightMove, and it fires again on
					// every later move while the drag stays past 200.
					mOnScrollSearch.onRightMove();
				}
				// This mirrors the right swipe: a move with diffX -250 and diffY 40 fires
				// onLeftMove, provided no vertical lock was set earlier in the gesture.
				if(Math.abs(diffX)>Math.abs(diffY)&&diffX<-200&&mOrientation!=ORIENTATION_V&&mEnableFinish&&mOnScrollSearch!=null){
					mOnScrollSearch.onLeftMove();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mOnScrollSearch != null) {
					mOnScrollSearch.onActionUp();
				}
				break;
			
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		// The event is always passed on, so children still receive every touch.
		return super.dispatchTouchEvent(event);
	}

	public void setEnableFinish(boolean mEnableFinish) {
		this.mEnableFinish = mEnableFinish;
	}

	public void setmOnScrollSearch(onScrollSearch mOnScrollSearch) {
		this.mOnScrollSearch = mOnScrollSearch;
	}
}
