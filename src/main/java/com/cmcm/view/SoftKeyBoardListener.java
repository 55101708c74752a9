/*
 * Watches a window's visible height to tell when the soft keyboard opens or closes. A global
 * layout listener on the activity's decor view compares each new visible height with the last
 * accepted one and reports only jumps of more than 300 pixels. Create it through setListener, and
 * call removeOnGlobalLayoutListener when the screen goes away, since the observer keeps the
 * listener until it is removed.
 */
package com.cmcm.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘高度变化监听器
 */
public class SoftKeyBoardListener {

    public View rootView;

    /**
     * Last accepted visible height. 0 means no layout has been seen yet, so the first callback
     * only records a baseline.
     */
    public int rootViewVisibleHeight;


    public OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;


    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            final Rect r = new Rect();

            rootView.getWindowVisibleDisplayFrame(r);

            final int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }

            // A shrink of more than 300px counts as the keyboard opening: going from 1920 to 1100
            // reports keyBoardShow(820) and makes 1100 the new baseline. Changes of 300px or less
            // are ignored and do not move the baseline.
            if (rootViewVisibleHeight - visibleHeight > 300) {

                if (onSoftKeyBoardChangeListener != null){
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
                return;

            }

            // The reverse growth, for example 1100 back to 1920, reports keyBoardHide(820).
            if (visibleHeight - rootViewVisibleHeight > 300) {
                if (onSoftKeyBoardChangeListener != null){
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
                return;

            }
        }
    };

    public SoftKeyBoardListener(Activity activity) {
        // A null activity leaves rootView null and registers nothing, so the callback never fires
        // and removal does nothing.
        if (activity!=null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

    }

    /**
     * The listener is stored after registration; the callback checks for null, so a layout pass
     * before this assignment only records the baseline.
     */
    public static SoftKeyBoardListener setListener(Activity activity, OnSoftKeyBoardChangeListener listener){
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
        return softKeyBoardListener;
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener){
        onSoftKeyBoardChangeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener{
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }

    public void removeOnGlobalLayoutListener() {
        if (rootView!=null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }
}
