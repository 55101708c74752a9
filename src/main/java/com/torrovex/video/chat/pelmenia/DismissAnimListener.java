/*
 * Ends a slide-in. When the show animator finishes, a scrollable marquee is restarted and its end
 * awaited; otherwise the slide-out is posted to run eight seconds later. Animator.cancel also
 * calls onAnimationEnd.
 */
package com.torrovex.video.chat.pelmenia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DismissAnimListener extends AnimatorListenerAdapter {
    public final PelmeNiaFlashView flashView;
    public final int duration;

    public DismissAnimListener(PelmeNiaFlashView flashView, int screenWidth) {
        this.flashView = flashView;
        // Holds the slide distance, which is the layout width, so the slide-out can reuse it.
        this.duration = screenWidth;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (PelmeNiaFlashView.getMarqueeText(flashView).canScroll()) {
            PelmeNiaFlashView.getMarqueeText(flashView).restartScroll();
            PelmeNiaFlashView.getMarqueeText(flashView).setOnMarqueeListener(new MarqueeEndListener(this));
        } else {
            PelmeNiaFlashView.getMainHandler(flashView).postDelayed(new FlashDismissTask(this),
                    8 * 1000);
        }
    }
}
