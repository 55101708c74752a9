/*
 * Lets a touch that starts inside one of a set of registered screen rectangles trigger a delayed
 * long-press task, while every event still goes through the normal FrameLayout dispatch.
 * dispatchTouchEvent stores the latest event and the release state. It posts longPressTask on a
 * DOWN inside a rectangle, and cancels it if the touch leaves all rectangles before isLongPress is
 * set. The static accessors let that task, which is built with this layout, read the last event
 * and the release flag, set isLongPress, and call the superclass dispatch without repeating this
 * class's bookkeeping.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.util.HandlerUtils;

import live.video.chat.view.support.PassThroughLongPressTask;

import java.util.ArrayList;

/**
 * 解决长按到指定区域后可以穿透的需求，
 */
public class PassThroughFrameLayout extends FrameLayout {
    public final String TAG = PassThroughFrameLayout.class.getCanonicalName();
    /**
     * False from ACTION_DOWN until UP, OUTSIDE or CANCEL arrives; it starts true, so nothing
     * counts as held before the first DOWN.
     */
    public boolean touchReleased = true;
    public Handler mBaseHandler;
    /**
     * Posts the task slightly before the system long-press timeout: a 500 ms timeout gives 480 ms,
     * and a timeout of 20 ms or less is used unchanged.
     */
    public static final int LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() -20 : ViewConfiguration.getLongPressTimeout();
    /**
     * Cleared on every DOWN and set only through setLongPress; while it is true, moving out of the
     * rectangles no longer cancels the task.
     */
    public boolean isLongPress;
    /**
     * Checked against getRawX/getRawY, so entries must be in screen coordinates, not in this
     * view's local coordinates.
     */
    public ArrayList<Rect> mPassThroughRectList = new ArrayList<>();
    public MotionEvent lastEvent;

    public Runnable longPressTask = new PassThroughLongPressTask(this);

    public PassThroughFrameLayout(@NonNull Context context) {
        super(context);
        mBaseHandler = getBaseHandlerForContext(context);
    }

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBaseHandler = getBaseHandlerForContext(context);
    }

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaseHandler = getBaseHandlerForContext(context);
    }

    /**
     * All three constructors take their handler from here, so the task is posted to whatever
     * handler HandlerUtils returns for the context.
     */
    public static Handler getBaseHandlerForContext(Context context) {
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    // 供长按任务访问的方法
    public static String getLogTag(PassThroughFrameLayout layout) {
        return layout.TAG;
    }

    public static MotionEvent getLastEvent(PassThroughFrameLayout layout) {
        return layout.lastEvent;
    }

    public static boolean isTouchReleased(PassThroughFrameLayout layout) {
        return layout.touchReleased;
    }

    public static boolean setLongPress(PassThroughFrameLayout layout, boolean isLongPress) {
        layout.isLongPress = isLongPress;
        return isLongPress;
    }

    public static boolean superDispatchTouchEvent(PassThroughFrameLayout layout, MotionEvent event) {
        return layout.callSuperDispatchTouchEvent(event);
    }

    /**
     * Reaches FrameLayout's dispatch directly; going through dispatchTouchEvent instead would
     * rerun this class's long-press bookkeeping.
     */
    private boolean callSuperDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Duplicates are found with Rect.equals, so a second Rect with the same bounds is ignored even
     * if it is a different object.
     */
    public void addPassThroughRect(Rect rect){
        if (!mPassThroughRectList.contains(rect)) {
            mPassThroughRectList.add(rect);
        }
    }

    /**
     * Removes only the first entry equal in bounds; does nothing when none matches.
     */
    public void removePassThroughRect(Rect rect){
        mPassThroughRectList.remove(rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns true at the first rectangle holding the raw point. Null entries are skipped, an
     * empty list gives false, and Rect.contains treats the right and bottom edges as outside.
     */
    public final boolean isPassThrough(MotionEvent event){
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        boolean ret = false;
        if (mPassThroughRectList.size() > 0) {
            for (int i= 0; i<= mPassThroughRectList.size() -1; i++) {
                Rect rect = mPassThroughRectList.get(i);
                ret = rect!= null && rect.contains(rawX, rawY);
                Log.e(TAG, "isPassThrough rect = " + rect + " ret = " +ret);
                if (ret) {
                    return ret;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "onInterceptTouchEvent " + ev.toString());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e(TAG, "dispatchTouchEvent  " + ev.toString());
        Log.e(TAG, "isLongPress = " + isLongPress + " isPassThrough(event) = " +isPassThrough(ev));
        // Stored before any branch, so the task sees the newest event, including the DOWN that
        // posted it.
        lastEvent = ev;
        boolean ret;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture resets both flags and drops any task still queued from an earlier
            // gesture, so at most one is pending.
            isLongPress = false;
            touchReleased = false;
            mBaseHandler.removeCallbacks(longPressTask);
            if (isPassThrough(ev)) {
                mBaseHandler.postDelayed(longPressTask, LONG_PRESS_DELAY);
            }
        } else if (!isLongPress && !isPassThrough(ev)) {
            mBaseHandler.removeCallbacks(longPressTask);
        }

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_OUTSIDE
                || action == MotionEvent.ACTION_CANCEL) {
            // Set after the cancel check, so an UP still inside a rectangle leaves the task
            // queued.
            touchReleased = true;
        }
        // Always delegated, so children receive every event whether or not it falls in a
        // rectangle.
        ret = super.dispatchTouchEvent(ev);

        return ret;
    }
}
