/*
 * RecyclerView that calls an optional callback on every ACTION_DOWN and then lets RecyclerView
 * handle the event as usual. It declares its own IOnTouchEventCallBack type, so a callback written
 * for another interface of the same shape cannot be passed in.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 私信RecyclerView
 */
public class LetterRecyclerView extends RecyclerView {

    public LetterRecyclerView(Context context) {
        super(context);
    }
    public LetterRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
    public LetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public interface IOnTouchEventCallBack {
        void onTouchDown();
    }

    public LetterRecyclerView.IOnTouchEventCallBack touchEventCallBack;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback runs before super.onTouchEvent, and its return value is not used in any
        // way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchEventCallBack != null) {
                touchEventCallBack.onTouchDown();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventCallBack(LetterRecyclerView.IOnTouchEventCallBack cb) {
        this.touchEventCallBack = cb;
    }
}
