/*
 * Lets a touch on the app bar halt motion left over from an earlier fling. On a down event it
 * reaches the inherited fling runnable and scroller by reflection, unposts the one and aborts the
 * other. While a non-touch nested scroll is running, a touch raises a flag that makes the nested
 * pre-scroll and scroll hooks skip the inherited handling until onStopNestedScroll clears both
 * flags. Each intercepted event also goes to an optional listener and to a gesture detector that
 * keeps the last vertical fling velocity.
 */
package com.app.follow.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Set by onInterceptTouchEvent only while nonTouchScrolling is true. While it is set, every
     * nested pre-scroll and scroll, touch or not, skips the inherited handling.
     */
    public boolean scrollBlocked;
    /**
     * Raised when a pre-scroll arrives with TYPE_NON_TOUCH, and cleared together with
     * scrollBlocked in onStopNestedScroll.
     */
    public boolean nonTouchScrolling;

    /**
     * Only onFling acts, copying the vertical velocity into flingVelocity; every callback returns
     * false.
     */
    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
            flingVelocity = y;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    });
    /**
     * Optional; it gets each intercepted event before the gesture detector does.
     */
    public MotionEventListener motionListener;

    public float flingVelocity;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tries the name mFlingRunnable on the class two levels above this runtime class. If that
     * class does not declare it, it tries flingRunnable one level higher. Failures are printed and
     * give null, which stopAppbarLayoutFling treats as nothing to cancel.
     */
    public final Field getFlingRunnableField(){
        Class clazz =  this.getClass();
        Class superClass = clazz.getSuperclass();
        Class superClass2 = null;
        if(superClass != null){
            superClass2 = superClass.getSuperclass();
        }
        try {
            if(superClass2 != null)
                return superClass2.getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class superClass3 = superClass.getSuperclass().getSuperclass();
            if(superClass3 != null)
            try {
                return superClass3.getDeclaredField("flingRunnable");
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same two-step lookup as getFlingRunnableField, for the names mScroller and then scroller,
     * logging failures through LogHelper.
     */
    public final Field getScrollerField(){
        Class clazz =  this.getClass();
        Class superClass = clazz.getSuperclass();
        Class superClass2 = null;
        if(superClass != null){
            superClass2 = superClass.getSuperclass();
        }
        try {
            if(superClass2 != null)
                return superClass2.getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            LogHelper.printStackTrace(e);
            Class superClass3 = superClass.getSuperclass().getSuperclass();
            if(superClass3 != null)
                try {
                    return superClass3.getDeclaredField("scroller");
                } catch (NoSuchFieldException e2) {
                    LogHelper.printStackTrace(e2);
                } catch (Exception e2) {
                    LogHelper.printStackTrace(e2);
                }
        } catch (Exception e) {
            LogHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * Either field may be absent, and then that step is skipped. Any reflection error is printed
     * and swallowed, so a failed stop leaves the fling running rather than breaking touch
     * handling.
     */
    public final void stopAppbarLayoutFling(AppBarLayout abl) {
        try {

            Field f = getFlingRunnableField();
            Field f2 = getScrollerField();

            if(f != null){
                f.setAccessible(true);
            }
            if(f2 != null){
                f2.setAccessible(true);
            }

            Runnable flingRunnable = f != null ? (Runnable)f.get(this) : null;
            OverScroller scroller = f2 != null ? (OverScroller)f2.get(this) : null;

            if(flingRunnable != null) {
                abl.removeCallbacks(flingRunnable);
                f.set(this, null);
            }

            if(scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        // Example: the list is flung, TYPE_NON_TOUCH pre-scrolls set nonTouchScrolling, and the
        // user then touches. scrollBlocked becomes true, so the remaining fling steps leave the
        // app bar alone until the nested scroll stops.
        if (nonTouchScrolling) {
            this.scrollBlocked = true;
        }

        // Only the down event stops the app bar's own fling, so it halts as soon as a new gesture
        // begins.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.stopAppbarLayoutFling(abl);
        }

        if (motionListener != null) {
            motionListener.onMotionEvent(ev);
        }

        if (this.gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(parent, abl, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            this.nonTouchScrolling = true;
        }
        if (!this.scrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!this.scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    /**
     * Both flags reset after the inherited stop handling, whatever the scroll type, so the next
     * nested scroll starts unblocked.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        this.nonTouchScrolling = false;
        this.scrollBlocked = false;
    }

    public interface MotionEventListener {
        void onMotionEvent(MotionEvent ev);
    }
}
