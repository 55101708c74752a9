/*
 * An AppBarLayout behavior that halts an in-progress fling when a finger lands. If a touch arrives
 * while non-touch (fling) nested scrolling is under way, it also ignores further nested scroll
 * input until that nested scroll stops. The parent behavior's fling runnable and scroller are
 * private, so they are reached by reflection, trying one field-name pair and then a second one a
 * level higher. Every intercepted event is also passed to an optional listener and to a
 * GestureDetector built on FlingGestureListener.
 */
package com.app.live.otherperson;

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

import com.app.anchorpage.callback.FlingGestureListener;

import java.lang.reflect.Field;

public class AnchorFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Optional. When set, it receives every event seen in onInterceptTouchEvent.
     */
    public OnMotionEventListener mListener;
    public float mVelocityY;
    /**
     * Set by a TYPE_NON_TOUCH pre-scroll and cleared in onStopNestedScroll.
     */
    public boolean isUserScrolling;

    /**
     * Set when a touch is intercepted while isUserScrolling is true. While set, nested pre-scroll
     * and scroll are not passed to the superclass.
     */
    public boolean blockScroll;
    public GestureDetector detector = new GestureDetector(new FlingGestureListener(this));

    public AnchorFlingBehavior() {
    }

    public AnchorFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks two superclasses above this class for "mFlingRunnable". If that is absent, it looks
     * three levels up for "flingRunnable". Returns null when neither is found, so callers must
     * null-check.
     */
    public final Field getFlingRunnableField() {
        Class clazz = AnchorFlingBehavior.class.getSuperclass();
        try {
            Field field = null;
            Class HeaderBehaviorClass = clazz != null ? clazz.getSuperclass() : null;
            if (HeaderBehaviorClass != null)
                field = HeaderBehaviorClass.getDeclaredField("mFlingRunnable");
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class HeaderBehaviorClass = clazz.getSuperclass();
            Class ViewOffsetBehaviorClass = HeaderBehaviorClass != null ? HeaderBehaviorClass.getSuperclass() : null;
            if (ViewOffsetBehaviorClass == null)
                return null;
            try {
                return ViewOffsetBehaviorClass.getDeclaredField("flingRunnable");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface OnMotionEventListener {
        void onMotionEvent(MotionEvent motionEvent);
    }


    /**
     * Same lookup as getFlingRunnableField, but for the "mScroller" field, falling back to
     * "scroller".
     */
    public final Field getScrollerField() {
        Class clazz = AnchorFlingBehavior.class.getSuperclass();
        try {
            Field field = null;
            Class HeaderBehaviorClass = clazz != null ? clazz.getSuperclass() : null;
            if (HeaderBehaviorClass != null)
                field = HeaderBehaviorClass.getDeclaredField("mScroller");
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class HeaderBehaviorClass = clazz.getSuperclass();
            Class ViewOffsetBehaviorClass = HeaderBehaviorClass != null ? HeaderBehaviorClass.getSuperclass() : null;
            if (ViewOffsetBehaviorClass == null)
                return null;
            try {
                return ViewOffsetBehaviorClass.getDeclaredField("scroller");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reads both fields from this instance, removes the pending fling runnable from the app bar,
     * clears the field, and aborts a running scroller. Any reflection failure is only printed,
     * leaving the fling running.
     */
    public final void stopFling(AppBarLayout appbarlayout) {
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();

            if (flingRunnableField != null) {
                flingRunnableField.setAccessible(true);
            }
            if (scrollerField != null) {
                scrollerField.setAccessible(true);
            }
            Runnable flingRunnable = flingRunnableField != null ? (Runnable) flingRunnableField.get(this) : null;
            OverScroller scroller = scrollerField != null ? (OverScroller) scrollerField.get(this) : null;
            if (flingRunnable != null) {
                appbarlayout.removeCallbacks(flingRunnable);
                // Cleared so the behavior does not treat the removed runnable as still pending.
                flingRunnableField.set(this, null);
            }
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // 惯性滚动中发生触摸时，阻止后续嵌套滚动
        if (isUserScrolling) {
            // Example: a fling sends TYPE_NON_TOUCH pre-scrolls, which set isUserScrolling. A new
            // touch then sets blockScroll, and everything is ignored until onStopNestedScroll.
            blockScroll = true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new finger-down halts the current fling immediately.
                stopFling(child);
                break;
        }
        if (mListener != null)
            mListener.onMotionEvent(ev);
        if (detector != null) {
            detector.onTouchEvent(ev);
        }
        // This behavior never intercepts on its own; it only observes and defers to the
        // superclass.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 记录惯性滚动状态
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Non-touch pre-scrolls come from flinging, not a finger.
            isUserScrolling = true;
        }
        // 阻止滚动时不处理
        if (!blockScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // 阻止滚动时不处理
        if (!blockScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // 重置状态，方便下一次使用
        isUserScrolling = false;
        blockScroll = false;
    }


}
