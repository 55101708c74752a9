package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The watch screen's side drawer (the recommendation list): a support DrawerLayout whose swipe
 * only starts while its owner says the drawer may slide (OnShouldeSlideListener).
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public interface OnShouldeSlideListener {
        boolean shouldSlide();
    }

    public OnShouldeSlideListener shouldeSlideListener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShouldeSlideListener(OnShouldeSlideListener listener) {
        this.shouldeSlideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldeSlideListener != null && !shouldeSlideListener.shouldSlide()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
