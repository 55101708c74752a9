package com.app.user.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Runs a looping pulse on a text view: within each 500 ms cycle it stretches horizontally from 1×
 * to 20× while fading from opaque to transparent. The two property animators are built once by the
 * constructors and played together in one AnimatorSet. The running flag makes repeated start or
 * stop calls no-ops, and detaching from the window stops the pulse.
 */
public class ShortLoadingView extends TextView {
    public boolean running = false;
    public ArrayList<Animator> animators;
    public AnimatorSet animatorSet;

    public final void initAnimators() {
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();
        {
            // The property name resolves to setScaleX. Because each child repeats forever, the set
            // never finishes on its own and has to be ended.
            ObjectAnimator moveX = ObjectAnimator.ofFloat(this, "ScaleX", 1.f, 20.f);
            moveX.setRepeatCount(ValueAnimator.INFINITE);
            moveX.setRepeatMode(ValueAnimator.RESTART);
            moveX.setDuration(500);
            animators.add(moveX);
        }
        {
            // Despite its name, this animator fades alpha; it does not move anything.
            ObjectAnimator moveY = ObjectAnimator.ofFloat(this, "Alpha", 1.f, 0.f);
            moveY.setRepeatCount(ValueAnimator.INFINITE);
            moveY.setRepeatMode(ValueAnimator.RESTART);
            moveY.setDuration(500);
            animators.add(moveY);
        }
        animatorSet.playTogether(animators);
    }

    public ShortLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public ShortLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    public boolean isRunning() {
        return running;
    }

    public void startAnimating() {
        if (isRunning()) {
            return;
        }
        // running is set only after the start, and it is the only guard against starting the set
        // twice.
        animatorSet.start();
        running = true;
    }

    public void stopAnimating() {
        if (!isRunning()) {
            return;
        }

        // end() rather than cancel() makes each animator apply its end value before it stops.
        animatorSet.end();
        running = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimating();
    }

}
