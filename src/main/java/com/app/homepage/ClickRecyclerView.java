package com.app.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose children can be made unclickable: while they are, it takes every touch
 * itself (the list still scrolls).
 */
public class ClickRecyclerView extends RecyclerView {
    public boolean childClickable = true;

    public ClickRecyclerView(Context context) {
        super(context);
    }

    public ClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChildClickable(boolean clickable) {
        this.childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!childClickable) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
