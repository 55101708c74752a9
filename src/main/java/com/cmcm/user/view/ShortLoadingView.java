/*
 * Shows a looping pulse: the text view stretches horizontally from 1× to 20× while fading from
 * opaque to transparent, repeating every 500 ms. init builds one AnimatorSet that plays the two
 * animators together, and every constructor calls init. start and stop use the running flag, so
 * repeated calls do nothing. Detaching from the window stops the pulse.
 */
package com.cmcm.user.view;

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

public class ShortLoadingView extends TextView {
    public boolean running = false;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animators;

    /**
     * This constructor also calls init(), so animatorSet is ready when start() needs it.
     */
    public ShortLoadingView(Context context) {
        super(context);
        init();
    }

    public ShortLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!isRunning()) {
            // The flag is set only here and cleared in stop, so a second start never restarts the
            // set mid-pulse.
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if(isRunning()){
            // end() is used rather than cancel(), and running is cleared so that a later start()
            // begins again.
            animatorSet.end();
            running = false;
        }
    }

    public final void init() {
        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so this 500 ms overrides the children's
        // own durations. The interpolator set here is also passed to the children.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();
        // The names "ScaleX" and "Alpha" are resolved by reflection to the View setters setScaleX
        // and setAlpha.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ShortLoadingView.this,"ScaleX",1f,20f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setDuration(500);
        animators.add(scaleXAnimator);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ShortLoadingView.this,"Alpha",1f,0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setDuration(500);
        animators.add(alphaAnimator);
        animatorSet.playTogether(animators);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
