/*
 * RelativeLayout that tells a listener what share of a stored reference height it has lost
 * whenever its height changes. Reporting needs both a listener from setSizeChange and a positive
 * height from setRawHeight.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SizeChangeRelativeLayout extends RelativeLayout {

    public OnSizeChangeListener sizeChangeListener;
    public int rawHeight;

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Computes (rawHeight - h) / rawHeight as a float only when the height itself changed. For
     * example, a raw height of 1600 shrinking to 1200 reports 0.25, and growing past the raw
     * height reports a negative ratio.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        String heightText = "h = " + h;

        if (sizeChangeListener != null && rawHeight > 0 && ((h - oldh) != 0)) {
            float value = (float) (rawHeight - h) / rawHeight;
            String valueText = "value = " + value;
            sizeChangeListener.onHeightRatioChanged(value);
        }
    }

    public void setSizeChange(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public interface OnSizeChangeListener {
        void onHeightRatioChanged(float ratio); //高度减少的部分占原始高度的比例，0 是不改变
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Stores the reference height; until it is above 0 no ratio is sent.
     */
    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }
}
