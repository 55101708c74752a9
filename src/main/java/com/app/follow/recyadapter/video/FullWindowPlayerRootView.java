/*
 * Frame layout that keeps the height from its first measure pass with a nonzero spec size, so a
 * later change, e.g. 1920 then 1000, still measures at 1920; the width tracks every pass.
 */
package com.app.follow.recyadapter.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullWindowPlayerRootView extends FrameLayout {
    public int fixedHeight = 0;


    public FullWindowPlayerRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullWindowPlayerRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured by super against the incoming spec, not against the fixed height
        // reported below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = FrameLayout.getDefaultSize(0, widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(fixedHeight == 0){
            fixedHeight = height;
        }
        setMeasuredDimension(width, fixedHeight);

    }
}
