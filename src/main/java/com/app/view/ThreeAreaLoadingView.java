/*
 * Container that spins itself in a full circle every 1.2 seconds while it is visible. The animator
 * is built once after inflation. Visibility changes start or end it, and detaching from the window
 * ends it.
 */
package com.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class ThreeAreaLoadingView extends FrameLayout {
    private static final String TAG = ThreeAreaLoadingView.class.getSimpleName();

    public ObjectAnimator mRotateAnimation;

    public ThreeAreaLoadingView(Context context) {
        super(context);
    }

    public ThreeAreaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeAreaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The isRunning check stops a second start from restarting the spin from 0 degrees when the
     * view becomes visible again.
     */
    private void startAnim() {
        if (mRotateAnimation != null && (!mRotateAnimation.isRunning())) {
            mRotateAnimation.start();
        }
    }

    private void stopAnim() {
        if(mRotateAnimation != null && mRotateAnimation.isRunning()){
            mRotateAnimation.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The animator is built only here, so an instance created in code without inflation has no
        // animator, and the start and stop helpers do nothing.
        if(mRotateAnimation == null){
            // Animates the view's own rotation property, turning the whole container and its
            // children.
            mRotateAnimation = ObjectAnimator.ofFloat(this,"rotation",0f,360f);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setDuration(1200L);
            // With INFINITE repeats and RESTART, each turn begins again at 0 degrees, and the
            // linear interpolator keeps the speed constant.
            mRotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            mRotateAnimation.setRepeatMode(ObjectAnimator.RESTART);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both end the animation; only VISIBLE starts it.
        if(visibility == View.VISIBLE){
            startAnim();
        } else {
            stopAnim();
        }
    }
}
