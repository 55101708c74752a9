/*
 * Relative layout that lets an optional TouchCallBack claim touch events before they reach its
 * children. A true return from onInterceptTouch ends dispatch with true; otherwise RelativeLayout
 * dispatches as usual.
 */
package com.torrovex.lvvideo.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ChatMsgRelativeLayout extends RelativeLayout {

    public ChatMsgRelativeLayout(Context context) {
        super(context);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument super constructor exists only from API 21 (Lollipop); the annotation only
     * silences lint, so callers on older levels must avoid it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public interface TouchCallBack{
        boolean onInterceptTouch(View v, MotionEvent event);
    }

    /**
     * Null means no interception, so setCallBack(null) turns interception off again.
     */
    public TouchCallBack touchCallBack;

    public void setCallBack(TouchCallBack callBack){
        this.touchCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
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
