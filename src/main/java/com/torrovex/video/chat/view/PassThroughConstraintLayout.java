/*
 * Lets registered screen areas take a long press away from the views beneath this layout.
 * dispatchTouchEvent stores each event. When a gesture starts inside a rectangle, it posts
 * longPressRunnable on handler, and leaving every rectangle before the runnable runs removes the
 * post. If the runnable runs while the gesture is still open, children receive a copied
 * ACTION_CANCEL. All events still reach the normal dispatch, so children see the gesture until
 * that cancel.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.util.HandlerUtils;

import java.util.ArrayList;

public class PassThroughConstraintLayout extends ConstraintLayout {
    /**
     * Compared with raw screen coordinates, so rectangles must be in screen space; null entries
     * are skipped.
     */
    public ArrayList<Rect> passThroughRects;
    public MotionEvent lastEvent;
    /**
     * False from ACTION_DOWN until UP, CANCEL or OUTSIDE; once it is true the runnable sends
     * nothing.
     */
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
                // Goes to the parent's dispatch directly, so the synthetic cancel does not pass
                // through the override below and overwrite lastEvent.
                PassThroughConstraintLayout.super.dispatchTouchEvent(cancel);
            }
        }
    };
    public Handler handler;

    public PassThroughConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        passThroughRects = new ArrayList<>();
        handler = createHandler(context);
    }

    public PassThroughConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        passThroughRects = new ArrayList<>();
        handler = createHandler(context);
    }

    public static Handler createHandler(Context context) {
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * 添加穿透区域
     *
     * @param view 穿透区域
     */
    public void addPassThroughRect(Rect view) {
        // Rect.equals compares bounds, so a second rectangle with equal coordinates is not added.
        if (!passThroughRects.contains(view)) {
            passThroughRects.add(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastEvent = ev;
        // The action is unmasked, so secondary-pointer events fall into the default branch and
        // neither arm nor end the gesture.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressFired = false;
                touchFinished = false;
                handler.removeCallbacks(longPressRunnable);
                if (isInPassThroughRect(ev)) {
                    handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                }
                break;
            default:
                // Until the press fires, any event outside all rectangles disarms it; after
                // firing, nothing here changes until the next ACTION_DOWN.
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
        // Rect.contains includes left and top but not right and bottom: (0,0,100,100) holds
        // (99,50) but not (100,50). An empty list yields false.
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

    /**
     * 从穿透区域中移除
     *
     * @param view 穿透区域
     */
    public void removePassThroughRect(Rect view) {
        passThroughRects.remove(view);
    }
}
