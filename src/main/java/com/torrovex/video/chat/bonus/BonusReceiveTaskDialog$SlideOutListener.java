/*
 * Finishes the slide-out of the dialog's web panel. When the main slide-out animator ends, it
 * clears the dialog's slide-back flag and relayouts the record view. It then starts a 50 ms
 * animator whose frames the nested update listener applies, using the view and width captured
 * here.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class BonusReceiveTaskDialog$SlideOutListener implements Animator.AnimatorListener{
    public final BonusReceiveTaskDialog dialog;
    public final View slideView;
    public final int width;
    public BonusReceiveTaskDialog$SlideOutListener(BonusReceiveTaskDialog d, View v, int width) {
        dialog = d;
        slideView = v;
        this.width = width;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the flag makes the next web-back tap run hideProgressPanel instead of sliding
        // out again.
        BonusReceiveTaskDialog.setCanSlideBack(dialog,false);
        BonusReceiveTaskDialog.getRecordView(dialog).requestLayout();
        slideView.clearAnimation();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(50);
        valueAnimator.addUpdateListener(new BonusReceiveTaskDialog$SlideOutListener$SlideOutUpdateListener(BonusReceiveTaskDialog$SlideOutListener.this));
        valueAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
