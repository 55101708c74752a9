/*
 * FrameLayout that offers each touch event to an optional callback first. If the callback returns
 * true, the event counts as consumed and never reaches normal dispatch or the children; otherwise
 * dispatch proceeds as usual.
 */
package com.torrovex.cmvideo.chat.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ChatMsgFrameLayout extends FrameLayout {

    public interface TouchCallBack{
        boolean onTouch(View v, MotionEvent event);
    }

    public TouchCallBack touchCallBack;

    public void setCallBack(TouchCallBack callBack){
        this.touchCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        boolean isTouched = false;
        if (touchCallBack != null) {
            isTouched = touchCallBack.onTouch(this, ev);
        }
        ev.getAction();
        if (isTouched) {
            return isTouched;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected ChatMsgFrameLayout() {
        super(null);
    }

}
