/*
 * A RelativeLayout that forwards each size change to one optional callback after the base class
 * has handled it.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWrapper extends RelativeLayout {
    /**
     * Gets the new and previous width and height in pixels. The previous values are 0 when the
     * view has just been added.
     */
    public interface ActionCallback {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private ActionCallback mCb;
    public RelativeLayoutWrapper(Context context) {
        super(context);
    }

    public RelativeLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RelativeLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With no callback set, the view behaves as a plain RelativeLayout.
        if (mCb != null) {
            mCb.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setActionCallback(ActionCallback cb) {
        // Replaces any earlier callback, and passing null stops forwarding.
        mCb = cb;
    }
}
