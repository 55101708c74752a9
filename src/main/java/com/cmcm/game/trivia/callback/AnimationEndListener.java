package com.cmcm.game.trivia.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.app.game.trivia.view.TriviaCountDownTimeLayout;

/**
 * The start animation has played to its end: the game begins and the countdown overlay goes.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final TriviaCountDownTimeLayout layout;

    public AnimationEndListener(TriviaCountDownTimeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
    }
}
