/*
 * Wraps NestedScrollView so that, once setCanScroll(true) is called, it asks its parent at the
 * start of each touch gesture not to intercept the rest of it. It also reports itself as
 * vertically scrollable in both directions.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {

    /**
     * Starts false, so the parent may intercept touches until setCanScroll(true) is called.
     */
    private boolean isCanScroll = false;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The request is made on ACTION_DOWN because a ViewGroup clears this flag when a new
            // gesture starts.
            if (isCanScroll && this.getParent() != null) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns true for any direction, whether or not content remains to scroll.
        return true;
    }

    /**
     * 是否可以滚动
     * @param isCanScroll
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
