/*
 * Lets a listener react to the layout's own resizes without subclassing it again.
 */
package com.cmcm.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports size changes to an {@link ActionCallback}.
 */
public class RelativeLayoutWrapper extends RelativeLayout {

    /**
     * Optional listener; while it is null, size changes are not reported.
     */
    public ActionCallback mCb;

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

    public interface ActionCallback {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public void setActionCallback(ActionCallback cb) {
        mCb = cb;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Calls the superclass first, so the layout's own handling is done before the callback
        // runs.
        super.onSizeChanged(w, h, oldw, oldh);

        if (mCb != null) {
            mCb.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
