/*
 * RelativeLayout that lets an optional callback see every touch event before normal dispatch. A
 * true result from the callback is returned at once, so that event is not dispatched further; a
 * false result, or no callback, falls through to the standard RelativeLayout handling.
 */
package com.torrovex.cmvideo.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ChatMsgRelativeLayout extends RelativeLayout {

    public interface TouchCallBack {
        boolean onTouch(View v, MotionEvent event);
    }

    public TouchCallBack touchCallBack;

    public void setCallBack(TouchCallBack callBack) {
        this.touchCallBack = callBack;
    }

    public ChatMsgRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, so this constructor must not be
     * called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        boolean isTouched = false;
        // When true, super.dispatchTouchEvent is skipped for that event, so neither this layout's
        // own handling nor any child receives it.
        if (touchCallBack != null) {
            isTouched = touchCallBack.onTouch(this, ev);
        }
        ev.getAction();
        if (isTouched) {
            return isTouched;
        }
        return super.dispatchTouchEvent(ev);
    }

}
