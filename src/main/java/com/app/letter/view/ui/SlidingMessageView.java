/*
 * A horizontally scrolling row that a swipe drags sideways to reveal a delete view, then snaps
 * fully open or fully closed when the touch ends or is cancelled. The closed position is scroll 0
 * in left-to-right layouts and the delete view's width in right-to-left layouts. The delete view
 * is looked up once on first measure, its width is reread on every layout, and each layout scrolls
 * back to the closed position. The listener hears about every touch-down and move and about each
 * snap open, and it must be set before touches arrive because it is called without a null check.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.cmcm.chatview.R;
import com.cmcm.util.LanguageUtil;

public class SlidingMessageView extends HorizontalScrollView {
    public OnSlidingMessageListener mListener = null;
    public View deleteView = null;
    /**
     * Scroll distance between closed and open, taken from the delete view's width on each layout.
     */
    public int slideWidth;
    public boolean isOpen = false;
    /**
     * Set once the delete view has been looked up, so later measure passes skip the search.
     */
    public boolean isFirst = false;

    public interface OnSlidingMessageListener {
        void onSlidingTouched(SlidingMessageView delButton);

        void onSlidingOpened(View delButton);
    }

    public void setSlidingButtonListener(OnSlidingMessageListener listener) {
        mListener = listener;
    }

    public SlidingMessageView(Context context) {
        this(context, null);
    }

    public SlidingMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void close() {
        // Does nothing when already closed. Otherwise it scrolls back to the closed position for
        // the current direction.
        if (!isOpen) {
            return;
        }

        if (LanguageUtil.isLayoutRTL()) {
            smoothScrollTo(slideWidth, 0);
        } else {
            smoothScrollTo(0, 0);
        }
        isOpen = false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The delete view is found in onMeasure, which runs before layout, so it is available
        // here.
        slideWidth = deleteView.getWidth();
        if (LanguageUtil.isLayoutRTL()) {
            // In right-to-left layouts the delete view sits on the left, so the closed state is
            // scrolled right by its full width.
            scrollTo(slideWidth, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isFirst) {
            deleteView = findViewById(R.id.txt_delete);
            isFirst = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onSlidingTouched(this);
                break;

            case MotionEvent.ACTION_CANCEL:
                // Returning without calling super keeps the scroll view from flinging, so only
                // settle decides the final position.
                settle();
                return true;
            case MotionEvent.ACTION_MOVE:
                mListener.onSlidingTouched(this);
                break;
            case MotionEvent.ACTION_UP:
                settle();
                return true;

        }
        return super.onTouchEvent(ev);
    }

    // Snaps to fully open or fully closed depending on whether half of the delete button is revealed
    public void settle() {
        if (LanguageUtil.isLayoutRTL()) {
            if (getScrollX() <= slideWidth / 2) {
                smoothScrollTo(0, 0);
                isOpen = true;
                mListener.onSlidingOpened(this);
            } else {
                smoothScrollTo(slideWidth, 0);
                isOpen = false;
            }
        } else {
            if (getScrollX() >= slideWidth / 2) {
                smoothScrollTo(slideWidth, 0);
                isOpen = true;
                mListener.onSlidingOpened(this);
            } else {
                smoothScrollTo(0, 0);
                isOpen = false;
            }
        }

    }


}
