/*
 * Subclasses MySwipeRefreshLayout with the two standard view constructors. Its onLayout only calls
 * the parent's, so it lays out exactly as the parent does.
 */
package com.cmcm.user.account;

import android.content.Context;
import android.util.AttributeSet;

public class LetterSwipeRefreshLayout extends MySwipeRefreshLayout{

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
