/*
 * A ViewPager that takes over the touch stream from its children once a finger moves sideways more
 * than a few pixels between two events.
 */
package com.torrovex.video.chat.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {
    public float x;

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                break;
            default:
                if (Math.abs(event.getX() - x) > 4) {// 横向移动超过4px时拦截事件
                    return true;
                }
                // The reference moves with every event, so the threshold is per step: after a down
                // at 100, moves to 103 and then 106 never intercept.
                x = event.getX();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
