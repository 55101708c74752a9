/*
 * Shows a focus indicator centred on a tapped point and plays a fixed chain of scale and fade
 * steps. init takes the indicator's size from the drawable's intrinsic size. setCameraSize gives
 * the area used to limit the margins, and setFocus places the view through FrameLayout margins and
 * starts step 0. Each step's listener starts the next step when it ends, until index 9 falls to
 * the default case and the chain stops. A full run lasts 3000 ms: three 200 ms steps, four 500 ms
 * steps, then two 200 ms steps.
 */
package com.app.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.livesdk.R;

/**
 * 对焦控件
 */

public class CameraFocusView extends ImageView {

    private int mViewWidth;
    private int mViewHeight;
    private int mCameraWidth;
    private int mCameraHeight;

    private void init() {
        Resources res = getResources();
        Drawable d = res.getDrawable(R.drawable.camera_auto_focus);
        // This intrinsic size stands in for the view's size in setFocus; the laid-out size is
        // never read back.
        mViewWidth = d.getIntrinsicWidth();
        mViewHeight = d.getIntrinsicHeight();
    }

    /**
     * Until this is called both sizes are 0, so any tap inside the view makes both overflow checks
     * in setFocus true.
     */
    public void setCameraSize(int width, int height) {
        mCameraWidth = width;
        mCameraHeight = height;
    }
    /**
     * 在指定位置显示对焦动画
     * @param x 对焦点横坐标
     * @param y 对焦点纵坐标
     */
    public void setFocus(float x, float y) {
        setVisibility(View.INVISIBLE);
        // Cancelling first makes the running step's listener mark itself cancelled, so the old
        // chain does not continue alongside the new one.
        animate().cancel();
        // The cast requires the parent to supply FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Integer halving of the width: with x 300 and width 80, the start margin is 260, which
        // centres the indicator on the tap.
        int marginStart = (int) (x - mViewWidth / 2);
        layoutParams.setMarginStart(marginStart);
        layoutParams.topMargin = (int) (y - mViewHeight / 2);
        // When the indicator runs past the camera area, the end margin is set to minus the
        // overflow. With camera width 720, start 680 and width 80, it is -40.
        if (marginStart + mViewWidth > mCameraWidth) {
            layoutParams.setMarginEnd(mCameraWidth - (marginStart + mViewWidth));
        }
        if (layoutParams.topMargin + mViewHeight > mCameraHeight) {
            layoutParams.bottomMargin = mCameraHeight - (layoutParams.topMargin + mViewHeight);
        }
        setLayoutParams(layoutParams);
        // Starting from zero scale and alpha lets step 0 grow the indicator from nothing.
        setScaleX(0f);
        setScaleY(0f);
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        doAnimation(0);
    }

    private void doAnimation(int index)
    {
        // Each step gets its own listener holding the next index, so a cancel flag never carries
        // over between steps.
        SimpleAnimatorListener listener = new SimpleAnimatorListener(index);
        switch (index)
        {
            case 0:
                animate().scaleX(1.2f).scaleY(1.2f).alpha(0.5f).setDuration(200L).setListener(listener).start();
                break;
            case 1:
                animate().scaleX(0.9f).scaleY(0.9f).alpha(0.9f).setDuration(200L).setListener(listener).start();
                break;
            case 2:
                animate().scaleX(1f).scaleY(1f).alpha(0.9f).setDuration(200L).setListener(listener).start();
                break;
            case 3:
                animate().alpha(0.5f).setDuration(500L).setListener(listener).start();
                break;
            case 4:
                animate().alpha(1f).setDuration(500L).setListener(listener).start();
                break;
            case 5:
                animate().alpha(0.5f).setDuration(500L).setListener(listener).start();
                break;
            case 6:
                animate().alpha(1f).setDuration(500L).setListener(listener).start();
                break;
            case 7:
                animate().scaleX(1.2f).scaleY(1.2f).alpha(0.7f).setDuration(200L).setListener(listener).start();
                break;
            case 8:
                animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200L).setListener(listener).start();
                break;
            // Index 9, reached after step 8 ends, lands here and ends the chain.
            default:
                animate().cancel();
                break;
        }
    }

    public class SimpleAnimatorListener implements Animator.AnimatorListener
    {
        private boolean isCanceled;

        private int nextStep;

        public SimpleAnimatorListener(int index)
        {
            this.nextStep = index + 1;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // An animator also reports end after a cancel; this flag stops a cancelled step from
            // starting the next one.
            if (!isCanceled)
                doAnimation(nextStep);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
            this.isCanceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public CameraFocusView(Context context) {
        super(context);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraFocusView(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
        init();
    }
}
