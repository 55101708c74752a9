/*
 * A FrameLayout subclass that adds no behaviour of its own: the shorter constructors chain into
 * the three-argument one, and each override passes the event or measure specs straight to
 * FrameLayout and returns its result, so touches and sizing work as in a plain FrameLayout.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PlayerViewRoot extends FrameLayout {
    public PlayerViewRoot(Context context) {
        this(context, null);
    }

    public PlayerViewRoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerViewRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
