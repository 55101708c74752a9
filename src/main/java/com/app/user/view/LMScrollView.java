/*
 * ScrollView that passes each scroll position change to one optional listener after the normal
 * handling has run.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LMScrollView extends ScrollView {

    public LMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the previous
     * ones; the listener gets them as x, y, oldX and oldY.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollChangedListener {
        void onScrolled(LMScrollView scrollView, int x, int y, int oldX, int oldY);
    }
    public ScrollChangedListener scrollListener;
    public void setScrollChangedListener(ScrollChangedListener listener) {
        scrollListener = listener;
    }
}
