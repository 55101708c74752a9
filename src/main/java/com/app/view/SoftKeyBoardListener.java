/*
 * Detects the soft keyboard opening and closing by comparing the window's visible height on every
 * global layout of the activity's decor view. The first layout stores a baseline. Later changes of
 * more than 300 px are reported as show or hide, and the baseline then moves to the new height.
 * setListener builds an instance and attaches the callback, and removeOnGlobalLayoutListener must
 * be called to unregister it.
 */
package com.app.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    /**
     * Last accepted visible height in pixels. A value of 0 means no layout has been seen yet.
     */
    public int rootViewVisibleHeight;
    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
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
                    // Changes of 300 px or less, such as a status bar change, fall through without
                    // moving the baseline. For example, a baseline of 1920 and a visible height of
                    // 1100 reports keyBoardShow(820).
                    if (rootViewVisibleHeight - visibleHeight > 300) {
                        //软键盘弹出的事件
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    if (visibleHeight - rootViewVisibleHeight > 300) {
                        //软件盘隐藏的事件
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                }
            };

    /**
     * If the activity is null, nothing is registered and rootView stays null, so no events ever
     * fire.
     */
    public SoftKeyBoardListener(Activity activity) {
        //activity的根视图
        if (activity != null) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * The callback is attached after registration, and the null checks in onGlobalLayout cover any
     * layout that runs in between.
     */
    public static SoftKeyBoardListener setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
        return softKeyBoardListener;
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public void removeOnGlobalLayoutListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
