/*
 * Subclasses MySwipeRefreshLayout with the same two constructors and an onLayout that only
 * forwards to the parent, so it lays out exactly as its parent does.
 */
package com.app.user.account;

import android.content.Context;
import android.util.AttributeSet;

public class LetterSwipeRefreshLayout extends MySwipeRefreshLayout {

    public LetterSwipeRefreshLayout(Context context) {
        super(context);
    }

    public LetterSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
