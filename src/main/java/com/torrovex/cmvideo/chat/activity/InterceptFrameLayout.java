/*
 * A frame layout that consumes touch events, except in a 40dp square at the top right of
 * contentWidth, which it lets through while intercepting is true.
 */
package com.torrovex.cmvideo.chat.activity;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cmcm.live.utils.DimenUtils;

public class InterceptFrameLayout extends FrameLayout {

    public int contentWidth;
    public boolean intercepting;

    public final boolean inTouchView(MotionEvent motionEvent) {
        int i = (int) motionEvent.getX();
        int i2 = (int) motionEvent.getY();
        // The bounds are inclusive: with contentWidth 1080 and 40dp as 120px, x from 960 to 1080
        // and y from 0 to 120 count as inside.
        if (i2 < 0 || i2 > DimenUtils.dp2px(40.0f) || i < this.contentWidth - DimenUtils.dp2px(40.0f) || i > this.contentWidth) {
            return false;
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!intercepting) {
            return true;
        }
        if (inTouchView(motionEvent)) {
            return false;
        }
        return true;
    }

    protected InterceptFrameLayout() {
        super(null);
    }
}
