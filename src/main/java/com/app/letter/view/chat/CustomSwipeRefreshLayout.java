/*
 * A SwipeRefreshLayout that refuses new nested scrolls while a refresh is running, and that
 * declines a touch that lifts near where it went down.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public float getx = 0;
    public float gety = 0;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While refreshing this returns false, so a child's scroll cannot start another pull.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Raw screen coordinates are kept so the UP event can be compared with the DOWN point.
            case MotionEvent.ACTION_DOWN:
                getx = event.getRawX();
                gety = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(event.getRawY() - gety);
                float offsetY = Math.abs(event.getRawX() - getx);
                // Example: down at (100,200) and up at (105,204) gives differences of 4 and 5,
                // both under 10, so false is returned and super never sees the UP.
                if (offsetX < 10 && offsetY < 10) {
                    return false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
