package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 代表当前layout可以接收用户的所有触摸事件
 */
public class TouchRelativeLayout extends RelativeLayout {

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch reaching the layout, so nothing behind receives it and base click
        // handling never runs.
        return true;
    }
}
