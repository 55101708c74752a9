/*
 * Draws an expanding ripple of three filled circles from the view's centre. startAnimation builds
 * three endlessly repeating 0-to-1 animators, each writing its value into the shared scales array,
 * and plays them together in one AnimatorSet. onDraw turns each scale into a radius and an alpha,
 * and keeps requesting frames while isAnimating is true. stopAnimation cancels everything and
 * hides the view.
 */
package com.app.game.match.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.net.callback.DensityUtil;

public class SpreadView extends View {
    public ValueAnimator[] animators;
    public Paint paint;
    /**
     * One progress value per ring, indexed like animators; the update listeners write it and
     * onDraw reads it.
     */
    public float[] scales;
    public final float alpha = 145f;
    public final float maxRadius = DensityUtil.dpToPx(150.0F);
    public boolean isAnimating;
    private AnimatorSet animatorSet;

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF7010D9);
        animators = new ValueAnimator[3];

        // Allocated here so that an onDraw before startAnimation draws three zero-radius, fully
        // transparent circles.
        scales = new float[animators.length];
    }

    public final ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        return animator;
    }

    public void startAnimation() {
        setVisibility(VISIBLE);
        animators = new ValueAnimator[3];
        scales = new float[animators.length];
        for (int i = 0; i < animators.length; i++) {
            final int index = i;
            ValueAnimator animator = createAnimator();
            // Delays of 0, 400 and 800 ms stagger the rings so they pulse one after another.
            animator.setStartDelay(i * 400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only stores the value; new frames come from the postInvalidate loop in
                    // onDraw.
                    scales[index] = (float) animation.getAnimatedValue();
                }
            });
            animators[i] = animator;
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private int layerType;

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // Saved so that cancel or end can restore the layer type after the software layer
                // used while animating.
                layerType = getLayerType();
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                setLayerType(layerType, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                setLayerType(layerType, null);
            }
        });
        animatorSet.start();
    }

    public void stopAnimation() {
        // Cleared before cancelling so that onDraw stops its redraw loop.
        isAnimating = false;
        if (animators.length > 0) {
            for (Animator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    animator.end();
                    animator.cancel();
                }
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;

        for (float scale : scales) {
            // Each ring fades in over the first half of its growth and out over the second.
            paint.setAlpha((int) (alpha * Math.min(scale, 1 - scale)));
            // Radius grows linearly with scale. For example, scale 0.5 gives a 75 dp radius at
            // alpha (int)(145 * 0.5) = 72, the brightest point.
            canvas.drawCircle(centerX, centerY, maxRadius * scale, paint);
        }
        if (isAnimating) {
            // Requesting the next frame from inside onDraw redraws continuously until
            // stopAnimation, or the set's cancel or end, clears isAnimating.
            postInvalidate();
        }
    }
}
