/*
 * Watches every touch sequence passing through this layout and reports gestures to an
 * onScrollSearch listener without consuming them. It always forwards events to super, so children
 * still receive them. Each down resets the gesture state; move events compare the current position
 * with the down point to report scrolling and left or right swipes. A vertical-dominant move locks
 * out swipes for the rest of the gesture.
 */
package com.cmcm.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchLinearLayout extends LinearLayout {

    public float mInitialMotionX;
    public float mInitialMotionY;
    public onScrollSearch listener;
    /**
     * Set to 1 once any move in the gesture is more vertical than horizontal, and reset to 0 on
     * each down.
     */
    public int mOrientation;
    public boolean enableFinish = true;

    public SearchLinearLayout(Context context) {
        super(context);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        // getAction() is not masked, so secondary-pointer actions and ACTION_CANCEL fall to the
        // default case. A cancelled gesture gets no onTouchUp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOrientation = 0;
                mInitialMotionX = x;
                mInitialMotionY = y;
                // Swiping is re-enabled on every down. A setEnableFinish(false) call made before
                // the touch therefore has no effect on that gesture.
                this.enableFinish = true;
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(x - mInitialMotionX);
                final float yDiff = Math.abs(y - mInitialMotionY);
                float yy = y - mInitialMotionY;
                float xx = x - mInitialMotionX;
                // This fires on every move event once the vertical distance from the down point is
                // past 8 pixels, not just once per gesture.
                if (yDiff > 8) {
                    if (listener != null) {
                        listener.onScroll();
                    }
                }
                if (Math.abs(yy) > Math.abs(xx)) {
                    // 纵向滑动
                    mOrientation = 1;
                }

                // Example: down at (0,0), then a move to (210,50), gives xx = 210 > |50|, so
                // onSwipeRight fires. If an earlier move to (5,20) had set mOrientation to 1, it
                // would not. It fires again on each later move that still meets the test.
                if (Math.abs(xx) > Math.abs(yy) && (xx > 200) && mOrientation != 1 && this.enableFinish
                        && listener != null) {
                    listener.onSwipeRight();
                }

                if (Math.abs(xx) > Math.abs(yy) && (xx < -200) && mOrientation != 1 && this.enableFinish
                        && listener != null) {
                    listener.onSwipeLeft();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否允许结束
     */
    public void setEnableFinish(boolean hide) {
        // true allows the swipe callbacks and false suppresses them until the next down.
        this.enableFinish = hide;
    }

    /**
     * 设置滚动监听
     */
    public void setmOnScrollSearch(onScrollSearch listener) {
        this.listener = listener;
    }

    /**
     * 滚动搜索内容的监听类
     */
    public interface onScrollSearch {
        public void onScroll();
        public void onSwipeLeft();
        public void onSwipeRight();
        public void onTouchDown();
        public void onTouchUp();
    }
}
