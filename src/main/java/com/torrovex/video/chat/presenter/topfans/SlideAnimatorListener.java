/*
 * Shows the banner when the animation set starts. When the set ends or is cancelled, it resets the
 * shared message queue and hides the view with GONE.
 */
package com.torrovex.video.chat.presenter.topfans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SlideAnimatorListener extends AnimatorListenerAdapter {
    public final PreDrawSlideIn slideIn;

    public SlideAnimatorListener(PreDrawSlideIn slideIn) {
        this.slideIn = slideIn;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        slideIn.animatedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // On Android a cancel is followed by onAnimationEnd, so after a cancel this reset and the
        // GONE call run twice.
        slideIn.messageQueue.reset();
        if (slideIn.animatedView != null) {
            slideIn.animatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        slideIn.messageQueue.reset();
        if (slideIn.animatedView != null) {
            slideIn.animatedView.setVisibility(View.GONE);
        }
    }
}
