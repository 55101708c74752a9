package com.app.anchorpage.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.live.otherperson.AnchorFlingBehavior;

/**
 * The anchor page app bar's gesture listener: keeps the vertical speed of the last fling on its
 * behavior.
 */
public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AnchorFlingBehavior behavior;

    public FlingGestureListener(AnchorFlingBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        behavior.mVelocityY = velocityY;
        return false;
    }
}
