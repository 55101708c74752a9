/*
 * A chat list that tells an optional listener each time a touch gesture starts on it, then lets
 * RecyclerView handle the event as usual.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LetterChatRecyclerView extends RecyclerView {

    public TouchEventCallBack touchCallBack;

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction() equals ACTION_DOWN only for the first finger; later fingers arrive as
        // pointer-down actions and do not trigger the callback.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallBack != null) {
                    touchCallBack.onTouchDown();
                }
                break;
            default:
                break;
        }
        // Returning super's result keeps scrolling and flinging unchanged.
        return super.onTouchEvent(e);
    }

    public interface TouchEventCallBack {
        void onTouchDown();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnTouchEventCallBack(TouchEventCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }
}
