/*
 * RelativeLayout that offers every touch event to an optional TouchInterceptor before its
 * children. When the interceptor returns true, the event is consumed and never reaches the
 * children.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ChatMsgRelativeLayout extends RelativeLayout {

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TouchInterceptor {

        boolean onInterceptTouch(View view, MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlike onInterceptTouchEvent, this sees each event of a gesture, even after a child took
        // the down event.
        boolean isChatTouch = false;
        if (touchInterceptor != null) {
            isChatTouch = touchInterceptor.onInterceptTouch(this, ev);
        }
        if (isChatTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchInterceptor touchInterceptor;

    /**
     * Passing null removes the interceptor, and events go straight to normal dispatch.
     */
    public void setCallBack(TouchInterceptor callBack) {
        touchInterceptor = callBack;
    }
}
