package com.cmcm.game.trivia.callback;

import android.animation.ValueAnimator;

import com.app.game.trivia.view.TriviaCountDownView;

/**
 * Sets the countdown ring's sweep to the animator's current angle and redraws it.
 */
public class AngleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TriviaCountDownView view;

    public AngleUpdateListener(TriviaCountDownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepAngle = (Float) animation.getAnimatedValue();
        view.postInvalidate();
    }
}
