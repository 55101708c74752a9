/*
 * Per-frame step of the short follow-up animation started by the slide-out listener. It reads the
 * animated value, which that listener runs from 1 to 0, and applies it to the listener's slide
 * view as alpha 1 - value and X offset width * value.
 */
package com.torrovex.video.chat.bonus;

import android.animation.ValueAnimator;
import android.view.View;

public class BonusReceiveTaskDialog$SlideOutListener$SlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public final BonusReceiveTaskDialog$SlideOutListener slideOutListener;
    public BonusReceiveTaskDialog$SlideOutListener$SlideOutUpdateListener(BonusReceiveTaskDialog$SlideOutListener slideOutListener1) {
        slideOutListener = slideOutListener1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue();
        slideOutListener.slideView.setAlpha(1 - fraction);
        slideOutListener.slideView.setTranslationX(slideOutListener.width * fraction);
        slideOutListener.slideView.setVisibility(View.GONE);
    }
}
