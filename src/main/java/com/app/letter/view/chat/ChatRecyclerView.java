/*
 * A RecyclerView that calls an optional callback at the start of each touch gesture.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChatRecyclerView extends RecyclerView {

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchEventCallback touchCallback;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN fires the callback, so it runs once per gesture. The event still goes
        // to super, so scrolling and its return value are unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchCallback != null) {
                touchCallback.onTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface TouchEventCallback {
        void onTouch();
    }

    public void setOnTouchEventCallBack(TouchEventCallback callback) {
        this.touchCallback = callback;
    }
}
