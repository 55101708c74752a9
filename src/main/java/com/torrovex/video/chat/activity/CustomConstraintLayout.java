package com.torrovex.video.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.torrovex.video.chat.view.PassThroughConstraintLayout;

/**
 * The chat fragment's root layout: it reports size changes (the soft keyboard opening or closing)
 * to its resize listener and hands a back press to the chat fragment before the input method sees
 * it.
 */
public class CustomConstraintLayout extends PassThroughConstraintLayout {
    public SizeChangeListener relativeInterface;
    public OnResizeListener mListener;

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mListener != null) {
            this.mListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * A back press is tracked from its down event, and its up event goes to the chat fragment,
     * whose answer says whether it was consumed. Without a listener the key goes its usual way.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (this.relativeInterface != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    return this.relativeInterface.onBackKeyPressed();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setCustomRelativeLayoutInterface(SizeChangeListener listener) {
        this.relativeInterface = listener;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.mListener = listener;
    }

    public interface OnResizeListener {
        void onResize(int width, int height, int oldWidth, int oldHeight);
    }

    public interface SizeChangeListener {
        boolean onBackKeyPressed();
    }
}
