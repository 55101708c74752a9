/*
 * An ImageView that spins endlessly about its centre while attached and visible. onFinishInflate
 * builds the animation, so a view created in code has none unless mRotateAnimation is assigned.
 * Attaching or becoming visible starts the spin, and detaching or any non-visible state clears it.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
    /**
     * Public, and null until inflation finishes. startAnim skips a null value.
     */
    public Animation mRotateAnimation;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void startAnim() {
        if (mRotateAnimation != null) {
            startAnimation(mRotateAnimation);
        }
    }

    private void stopAnim() {
        clearAnimation();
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
    public void onFinishInflate() {
        super.onFinishInflate();
        // Two full turns per 1200 ms, or 600 ms per turn, pivoting at half the width and half the
        // height.
        mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This callback also fires when an ancestor's visibility changes, so both the passed value
        // and this view's own visibility must be VISIBLE before restarting.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            startAnim();

        } else {
            stopAnim();
        }
    }
}
