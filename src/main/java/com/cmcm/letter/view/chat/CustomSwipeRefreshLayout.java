/*
 * A pull-to-refresh container that refuses nested scroll starts while a refresh runs, and leaves
 * near-stationary taps unconsumed by returning false on release.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout{

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP.
     */
    public float getx = 0.0f;
    public float gety = 0.0f;


    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (isRefreshing()) {
            return false;
        } else {
            return super.onStartNestedScroll(child, target, nestedScrollAxes);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getx = event.getRawX();
                gety = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Example: a down at (100, 200) and an up at (105, 206) move less than 10 px on
                // both axes, so the release counts as a tap and skips the superclass handling.
                if (Math.abs(event.getRawY() - gety) < 10 && Math.abs(event.getRawX() - getx) < 10) {
                    return false;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }


}
