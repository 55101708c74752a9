/*
 * CoordinatorLayout that is both a nested scrolling parent and a nested scrolling child. After its
 * own behaviors handle a touch scroll from a descendant, it forwards the rest up to its own
 * ancestor through childHelper. Fling and child-side dispatch methods simply delegate to
 * childHelper. Only touch-type scrolls are relayed, so non-touch scrolls stop at this layout.
 */
package com.app.game;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedCoordinatorLayout extends CoordinatorLayout {

    /**
     * Performs the child-side protocol; every dispatch and enable method below forwards to it.
     */
    public NestedScrollingChildHelper childHelper;
    public int[] windowOffset;
    /**
     * Scratch array reused for the amount the ancestor consumes during pre-scroll.
     */
    public int[] consumedBuffer;

    protected NestedCoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed,int type) {
        // Behaviors consume first through super, and then only the remainder goes upward.
        super.onNestedPreScroll(target, dx, dy, consumed,type);
        if (type == ViewCompat.TYPE_TOUCH) {
            final int[] consumedBuffer = this.consumedBuffer;
            // Example: dy 30 with 10 consumed by behaviors sends 20 up; if the ancestor takes 15,
            // consumed[1] becomes 25.
            if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1],
                    consumedBuffer, null)) {
                consumed[0] += consumedBuffer[0];
                consumed[1] += consumedBuffer[1];
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if(type == ViewCompat.TYPE_TOUCH){
            // Reports the same consumed and unconsumed amounts upward unchanged.
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    windowOffset);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
        if(type == ViewCompat.TYPE_TOUCH){
            // Masks to the vertical axis, so a horizontal-only scroll starts with axes 0.
            startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if(type == ViewCompat.TYPE_TOUCH){
            // Ends the upward nested scroll when the touch scroll from below ends, pairing with
            // startNestedScroll.
            stopNestedScroll();
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
