package com.torrovex.lvvideo.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Reports how far its height has shrunk relative to a reference height set by the caller.
 */
public class SizeChangeRelativeLayout extends RelativeLayout {
    public SizeChangeCallBack mCallBack;
    public int rawHeight;

    public interface SizeChangeCallBack {
        void onHeightChanged(float percent);
    }

    public SizeChangeRelativeLayout(Context context) {
        super(context);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("h = ");
        stringBuilder.append(h);
        Log.d("ddddd", stringBuilder.toString());
        // Skips the callback when none is set, when rawHeight is not positive (avoiding division
        // by zero), or when the height did not change.
        if (!(this.mCallBack == null || this.rawHeight <= 0 || h - oldh == 0)) {
            // Fraction of height lost: rawHeight 1000 and h 600 give 0.4. An h above rawHeight
            // gives a negative value, and an equal h gives 0.
            float value = ((float) (this.rawHeight - h)) / ((float) this.rawHeight);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("value = ");
            stringBuilder2.append(value);
            Log.d("ddddd", stringBuilder2.toString());
            this.mCallBack.onHeightChanged(value);
        }
    }

    public void setSizeChange(SizeChangeCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setRawHeight(int height) {
        this.rawHeight = height;
    }
}
