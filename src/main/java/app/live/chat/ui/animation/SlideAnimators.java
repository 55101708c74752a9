/*
 * Builds, without starting, ValueAnimators that slide a view horizontally by writing each animated
 * float into setTranslationX. The slide-in moves the view in from the right, overshoots left by 5
 * dp and settles at rest. The delayed slide moves it left by up to its width plus an offset, after
 * a delay set by its order. Callers start the returned animators and may attach a listener.
 */
package app.live.chat.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import app.net.callback.DensityUtil;

public class SlideAnimators {
    /**
     * 创建滑入动画（从屏幕右侧滑入）
     */
    public static ValueAnimator createSlideInAnimator(final View targetView,
                                                      int duration, int viewWidth, Animator.AnimatorListener listener) {

        // Five times the pixel size of one dp, so any rounding of the single dp is also multiplied
        // by five; if dpToPx(1.0f) returns 3, this is 15.
        final int REBOUND_DISTANCE = DensityUtil.dpToPx(1.0f) * 5;
        final int initDistance = DensityUtil.getScreenWidth() - viewWidth;
        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        // Three keyframes: start shifted right by screen width minus view width, overshoot left by
        // REBOUND_DISTANCE, then rest at 0. For a 1080 screen, a 300 view and a rebound of 15,
        // that is 780, -15, 0.
        animator.setFloatValues(initDistance , -REBOUND_DISTANCE , 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (targetView != null) {
                    targetView.setTranslationX(value);
                }
            }
        });

        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * 创建延迟滑动动画
     */
    public static ValueAnimator createDelayedSlideAnimator(final View targetView, int order, int activityViewWidth, int offset, Animator.AnimatorListener listener) {
        final int ACTIVITY_SCROLL_DURATION = 500;
        final int ACTIVITY_SHOW_DURATION = 1000;

        final int REBOUND_DISTANCE = DensityUtil.dpToPx(1.0f) * 5;
        // Caps the slide at four rebounds short of the screen width. With a rebound of 15 on a
        // 1080 screen, width 400 and offset 40 give 440, while width 1100 gives 1020.
        final int initMaxDistance = Math.min(activityViewWidth + offset, DensityUtil.getScreenWidth() - REBOUND_DISTANCE * 4);
        ValueAnimator delayAnim = new ValueAnimator();
        // Staggers animators by index: order 0 starts at once, and order 2 waits 2000 ms before
        // its 500 ms slide.
        delayAnim.setStartDelay(order * ACTIVITY_SHOW_DURATION);
        delayAnim.setDuration(ACTIVITY_SCROLL_DURATION);
        delayAnim.setFloatValues(0f , -initMaxDistance);
        delayAnim.setInterpolator(new AccelerateInterpolator());
        delayAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (targetView != null) {
                    targetView.setTranslationX(value);
                }
            }
        });
        if (listener != null) {
            delayAnim.addListener(listener);
        }
        return delayAnim;
    }
}
