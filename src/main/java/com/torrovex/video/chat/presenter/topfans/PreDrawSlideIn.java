/*
 * Runs a one-time animation on a view at its next pre-draw. The view slides in from one view-width
 * to the right while fading in, holds, then slides back out while fading. SlideAnimatorListener
 * gets the view and the queue to clean up afterwards.
 */
package com.torrovex.video.chat.presenter.topfans;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import app.chatroom.MessageQueue;

public class PreDrawSlideIn implements ViewTreeObserver.OnPreDrawListener {
    public final View animatedView;
    public final MessageQueue messageQueue;

    public PreDrawSlideIn(LiveTopFansPresenter liveTopFansPresenter, View animatedView, MessageQueue messageQueue) {
        this.animatedView = animatedView;
        this.messageQueue = messageQueue;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first so the animation is built once, not on every later frame.
        animatedView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Slide in with fade, hold, then slide out with fade once the width is known.
        final int measureWidth = animatedView.getWidth();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(animatedView, View.TRANSLATION_X, measureWidth, 0);
        slideIn.setDuration(800);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animatedView, View.ALPHA, 0, 1);
        fadeIn.setDuration(800);
        // Animating translation from 0 to 0 changes nothing on screen; it only holds the banner in
        // place for 2500 ms between the two phases.
        ObjectAnimator stayTime = ObjectAnimator.ofFloat(animatedView, View.TRANSLATION_X, 0, 0);
        stayTime.setDuration(2500);
        AnimatorSet anim1 = new AnimatorSet();
        anim1.play(slideIn).with(fadeIn).before(stayTime);


        ObjectAnimator slideOut = ObjectAnimator.ofFloat(animatedView, View.TRANSLATION_X, 0, measureWidth);
        slideOut.setDuration(800);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(animatedView, View.ALPHA, 1, 0);
        fadeOut.setDuration(800);
        // Because of after(anim1), starting anim2 also starts anim1. With 800 ms in, a 2500 ms
        // hold and 800 ms out, the whole run takes 4100 ms, and the listener on anim2 covers the
        // full sequence.
        AnimatorSet anim2 = new AnimatorSet();
        anim2.play(slideOut).with(fadeOut).after(anim1);

        anim2.addListener(new SlideAnimatorListener(this));
        anim2.start();
        // Returning false cancels this draw pass, so this frame is skipped and the animators drive
        // the following ones.
        return false;
    }
}
