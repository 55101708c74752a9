/*
 * Spinner image that spins two full turns every 1200 ms, forever, around its center. It runs while
 * attached and visible, and stops when detached or hidden.
 */
package com.cmcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载的时候会一直旋转的小菊花
 */
public class RotateImageView extends ImageView {

    /**
     * Created only in onFinishInflate, so an instance built in code without a layout stays null,
     * and startAnim does nothing unless the field is set.
     */
    public Animation mRotateAnimation;

    private void startAnim() {
        if (mRotateAnimation != null) {
            startAnimation(mRotateAnimation);
        }
    }

    private void stopAnim() {
        clearAnimation();
    }

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so both its new visibility and this view's own
        // visibility must be VISIBLE before spinning.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 0 to 720 degrees with the pivot at the center (0.5, 0.5 of its own size). The linear
        // interpolator and RESTART keep the speed even across repeats.
        mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }
}
