/*
 * ImageView that hides itself by switching to GONE whenever it is detached from a window, so it
 * stays hidden if attached again until some code makes it visible.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DetachedProgressBar extends ImageView {
    public DetachedProgressBar(Context context) {
        this(context, null);
    }

    public DetachedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetachedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(GONE);
    }
}
