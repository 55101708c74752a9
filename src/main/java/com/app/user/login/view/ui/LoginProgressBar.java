package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A horizontal bar for the loading overlays: the track drawable as background, and over it a fill
 * drawable that covers the given share of the width (0 to 1).
 */
public class LoginProgressBar extends FrameLayout {
    private final View fill;
    private float progress;

    public LoginProgressBar(Context context) {
        this(context, null);
    }

    public LoginProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill = new View(context);
        addView(fill, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setProgressLayoutBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setSecondaryProgressBg(int resId) {
        fill.setBackgroundResource(resId);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) fill.getLayoutParams();
        lp.width = (int) (MeasureSpec.getSize(widthMeasureSpec) * progress);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
