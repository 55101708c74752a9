/*
 * Makes a view draggable by finger within the screen bounds. drag installs a touch listener that
 * remembers the last raw touch point and moves the view by each move's delta through its
 * translation properties. A quick release counts as a click. While the finger is down, the parent
 * is asked not to intercept events.
 */
package com.app.util;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.net.callback.DensityUtil;

public class DragViewUtil {


	public static void drag(View view){
		view.setOnTouchListener(new TouchListener());
	}
	public static class TouchListener implements View.OnTouchListener{
		private int mLastX = -1;
		private int mLastY = -1;
		private long starTime;
		/**
		 * Screen size and status bar height are read once, when the listener is created, and bound
		 * the drag area.
		 */
		private int contentWidth = DensityUtil.getScreenWidth();
		private int contentHeight = DensityUtil.getScreenHeight();
		private int statusHeight = DensityUtil.getStatusBarHeight();

		private TouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				starTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:

				v.getParent().requestDisallowInterceptTouchEvent(true);
				int dx = x - mLastX;
				int dy = y - mLastY;
				int[] location = new int[2];
				v.getLocationOnScreen(location);

				// A move is blocked only toward an edge the view already touches, so the view can
				// still be dragged away from that edge.
				if((location[0] <= 0 && dx < 0) ||( location[0] + v.getWidth() >= contentWidth && dx > 0 )||( location[1] <= statusHeight && dy < 0 )|| (location[1] + v.getHeight() >= contentHeight && dy > 0) ){
					// at the edge: consume without updating the last position
					return true;
				}else{
					// view每次移动后的基础上叠加移动
					String aString = "mLastX " + mLastX + " x " + x + " www " + v.getWidth() + " hhh " + v.getHeight() + " x " + location[0] + " y " + location[1];
					// Zero-duration animators apply the delta at once on top of the current
					// translation offset.
					ObjectAnimator tranX = new ObjectAnimator();
					ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), v.getTranslationX() + dx)
					.setDuration(0).start();
					tranX = new ObjectAnimator();
					ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), v.getTranslationY() + dy)
					.setDuration(0).start();
				}

				break;
			case MotionEvent.ACTION_UP:
				int deltaTime =  (int) (System.currentTimeMillis() - starTime);
				// Any touch released within 200 ms counts as a click, however far the view moved.
				if(deltaTime <= 200){
					v.performClick();
				}
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}

			// Stored after every handled event, including ACTION_DOWN, so the first move's delta
			// is measured from the press point.
			mLastX = x;
			mLastY = y;

			return true;
		}

	}
}
