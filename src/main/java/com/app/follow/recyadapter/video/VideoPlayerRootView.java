/*
 * Frame layout that pins its measured height to the spec size of the first pass that supplies one,
 * letting only the width follow later measure specs.
 */
package com.app.follow.recyadapter.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayerRootView extends FrameLayout {
    public int fixedHeight = 0;


    public VideoPlayerRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerRootView(Context context, AttributeSet attrs, int defStyle) {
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = FrameLayout.getDefaultSize(0, widthMeasureSpec);
        // getSize ignores the spec mode, so under AT_MOST the captured value is the size bound
        // rather than the content height; set fixedHeight back to 0 to capture again.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(fixedHeight == 0){
            fixedHeight = height;
        }
        setMeasuredDimension(width, fixedHeight);

    }
}
