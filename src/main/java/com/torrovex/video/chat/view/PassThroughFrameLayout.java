/*
 * Lets screen areas in passThroughRects take a long press away from the children of this frame
 * layout; callers add rectangles to the public list directly. dispatchTouchEvent stores each event
 * and arms longPressRunnable on handler for gestures that start inside a rectangle. It disarms the
 * runnable when the pointer leaves all rectangles first. When the runnable fires during an open
 * gesture, children get a copied ACTION_CANCEL, while events keep reaching the normal dispatch.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.util.HandlerUtils;

import java.util.ArrayList;

public class PassThroughFrameLayout extends FrameLayout {
    /**
     * Rectangles in screen coordinates, since hits are tested with raw positions; null entries are
     * skipped.
     */
    public ArrayList<Rect> passThroughRects;
    public MotionEvent lastEvent;
    public boolean touchFinished = true;
    //长按时间
    public static final int LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() - 20 : ViewConfiguration.getLongPressTimeout();
    public boolean longPressFired;
    //长按后向子View派发取消事件
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            if (lastEvent != null && !touchFinished) {
                MotionEvent cancel = MotionEvent.obtain(lastEvent);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // Bypasses this class's dispatchTouchEvent so the cancel leaves lastEvent and the
                // flags untouched.
                PassThroughFrameLayout.super.dispatchTouchEvent(cancel);
            }
        }
    };
    public Handler handler;

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        passThroughRects = new ArrayList<>();
        handler = createHandler(context);
    }

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        passThroughRects = new ArrayList<>();
        handler = createHandler(context);
    }

    public static Handler createHandler(Context context) {
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastEvent = ev;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressFired = false;
                touchFinished = false;
                // Clears a post left from an earlier gesture before arming a new one.
                handler.removeCallbacks(longPressRunnable);
                if (isInPassThroughRect(ev)) {
                    handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                }
                break;
            default:
                // Before firing, an event outside every rectangle disarms the press; after firing,
                // only the next ACTION_DOWN resets state.
                if (!longPressFired) {
                    if (!isInPassThroughRect(ev)) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                }
                break;

        }

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // ACTION_OUTSIDE also ends the gesture, so a later firing sends no cancel.
            case MotionEvent.ACTION_OUTSIDE:
                //后发的事件
                touchFinished = true;
                break;
        }
        //先发的事件
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final boolean isInPassThroughRect(MotionEvent ev) {
        // Coordinates are truncated to int, and the loop stops at the first rectangle holding the
        // point.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        boolean isInPassThroughRect = false;

        if (passThroughRects.size() > 0) {
            for (int i = 0; i <= passThroughRects.size() - 1; i++) {
                Rect rect = passThroughRects.get(i);
                isInPassThroughRect = rect != null && rect.contains(x, y);
                if (isInPassThroughRect) {
                    break;
                }
            }
        }

        return isInPassThroughRect;
    }
}
