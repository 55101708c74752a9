/*
 * Frame layout that offers each touch event to an optional TouchCallBack before normal dispatch.
 * When the callback returns true, the event counts as consumed and the children never see it.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ChatMsgFrameLayout extends FrameLayout {
    public ChatMsgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TouchCallBack{
        boolean onInterceptTouch(View v, MotionEvent event);
    }

    public TouchCallBack touchCallBack;

    public void setCallBack(TouchCallBack callBack){
        this.touchCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        // With no callback set, handled stays false and the event goes through FrameLayout
        // dispatch unchanged.
        boolean handled = false;
        if(touchCallBack != null){
            handled = touchCallBack.onInterceptTouch(this,event);
        }
        event.getAction();

        if(handled){
            return handled;
        }

        return super.dispatchTouchEvent(event);
    }
}
