/*
 * Horizontal-scrolling RecyclerView that, on a drag that is mostly sideways, finds the nearest
 * SearchLinearLayout ancestor and calls setEnableFinish(false) on it. It then lets normal
 * RecyclerView touch handling go on unchanged. mOldX and mOldY carry the last touch point from one
 * event to the next.
 */
package com.cmcm.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.user.view.SearchLinearLayout;

public class SearchHRecyclerView extends RecyclerView {
    /**
     * Updated on DOWN and on every MOVE, so dx and dy compare consecutive events rather than
     * measuring the distance from the first touch.
     */
    public float mOldX;
    public float mOldY;

    public SearchHRecyclerView(Context context) {
        super(context);
    }

    public SearchHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mOldX = x;
                mOldY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mOldX - x;
                float dy = mOldY - y;
                // Strictly greater, so a move with equal horizontal and vertical change does not
                // count as sideways; for example dx = -12 and dy = 5 does count.
                if (Math.abs(dx) > Math.abs(dy)) {
                    ViewParent parent = this;
                    // Climbs the parent chain and stops at the first SearchLinearLayout; if there
                    // is none, the loop ends when getParent returns null.
                    while (parent != null) {
                        parent = parent.getParent();
                        if (parent instanceof SearchLinearLayout) {
                            ((SearchLinearLayout) parent).setEnableFinish(false);
                            break;
                        }
                    }
                }
                mOldX = x;
                mOldY = y;
                break;
        }
        // The super result is always returned, so this override never consumes or blocks an event
        // itself.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
