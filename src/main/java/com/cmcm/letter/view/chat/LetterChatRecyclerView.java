/*
 * RecyclerView that tells an optional callback each time a touch gesture starts, then leaves all
 * touch handling to RecyclerView as usual.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public  class LetterChatRecyclerView extends RecyclerView {

    public LetterChatRecyclerView(Context context)
    {
        super(context);
    }

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public interface IOnTouchEventCallBack {
        void onTouchDown();
    }

    /**
     * Null means no notification; setOnTouchEventCallBack replaces any earlier callback.
     */
    public IOnTouchEventCallBack touchEventCallBack;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers the callback, and every event still goes to super, so
        // scrolling and clicks work as before.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchEventCallBack != null) {
                touchEventCallBack.onTouchDown();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventCallBack(IOnTouchEventCallBack cb) {
        this.touchEventCallBack = cb;
    }
}
