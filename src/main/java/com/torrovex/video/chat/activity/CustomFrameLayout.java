/*
 * Extends PassThroughFrameLayout with two optional hooks. onSizeChanged passes the new and old
 * size to an OnResizeListener once the superclass has handled it. When a CustomRelativeInterface
 * is set, dispatchKeyEventPreIme takes the back key before the input method: the first press is
 * tracked and consumed, and the interface's onBackKey decides the release. The touch overrides
 * only delegate to the superclass.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torrovex.video.chat.view.PassThroughFrameLayout;

public class CustomFrameLayout extends PassThroughFrameLayout {
    public final String TAG = "customrelativelayout";
    /**
     * Receives back releases in dispatchKeyEventPreIme; while it is null, back keys take normal
     * dispatch.
     */
    public CustomRelativeInterface relativeInterface;
    /**
     * Called after each size change; only one listener is kept and setting another replaces it.
     */
    public CustomFrameLayout.OnResizeListener mListener;

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mListener != null) {
            this.mListener.onResize(w, h, oldw, oldh);
        }

    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context) {
        // Passes null attributes, so only the defaults of the superclass apply.
        super(context, null);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d("customrelativelayout", "dispatchKeyEventPreIme(" + event + ")");
        // Without an interface, back goes through normal dispatch.
        if (this.relativeInterface != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = this.getKeyDispatcherState();
            if (state != null) {
                // The first back press (no repeat) starts tracking and is consumed, so
                // the input method never sees it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                }

                // The release reaches onBackKey only if it was tracked and not
                // cancelled. Its return value decides whether the event is consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    return this.relativeInterface.onBackKey();
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This and the two touch overrides below add nothing beyond the superclass behavior.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setCustomRelativeLayoutInterface(CustomRelativeInterface customInterface) {
        this.relativeInterface = customInterface;
    }

    public void setOnResizeListener(CustomFrameLayout.OnResizeListener l) {
        this.mListener = l;
    }

    public interface OnResizeListener {
        void onResize(int width, int height, int oldWidth, int oldHeight);
    }

    public interface CustomRelativeInterface {
        boolean onBackKey();
    }
}
