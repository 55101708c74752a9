/*
 * Extends RecyclerView to tell one optional listener whenever a touch-down reaches its
 * onTouchEvent, then handles the touch as usual.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LetterRecyclerView extends RecyclerView {

    /**
     * May be null; a later setOnTouchEventCallBack replaces it.
     */
    public IOnTouchEventCallBack touchEventCallBack;

    public LetterRecyclerView(Context context) {
        super(context);
    }

    public LetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction() returns the full action, so only the first finger's ACTION_DOWN matches;
        // extra pointers arrive as ACTION_POINTER_DOWN and do not fire the callback.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchEventCallBack != null) {
                touchEventCallBack.onTouchDown();
            }
        }

        // The callback fires before this and cannot consume the event, so scrolling and other
        // default handling are unchanged.
        return super.onTouchEvent(e);
    }

    public void setOnTouchEventCallBack(IOnTouchEventCallBack touchEventCallBack){
        this.touchEventCallBack = touchEventCallBack;
    }

    public interface IOnTouchEventCallBack {
        void onTouchDown();
    }

}
