/*
 * Listens to the duration animator, the banner's last phase. When it starts, the flash and
 * progress effects are hidden, cancelled and dropped; when it ends or is cancelled, resetMarquee
 * hides the banner and resets the queue, closing the banner's cycle.
 */
package com.torrovex.video.chat.presenter.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

class MarqueeAnimationListener extends AnimatorListenerAdapter {
    private final MarqueeLayoutListener layoutListener;

    MarqueeAnimationListener(MarqueeLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * A cancel resets the banner just like a normal end.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        layoutListener.marqueePresenter.resetMarquee();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layoutListener.marqueePresenter.resetMarquee();
        KewlLiveLogger.log("Marquee End，Type Value：" + layoutListener.type.name());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The effect views and their animators are stopped before the delayed slide runs.
        if (layoutListener.marqueePresenter.hotRankFlash != null) {
            layoutListener.marqueePresenter.hotRankFlash.setVisibility(View.GONE);
        }
        if (layoutListener.marqueePresenter.progressBar != null) {
            layoutListener.marqueePresenter.progressBar.setVisibility(View.GONE);
        }
        if (layoutListener.marqueePresenter.getFlashAnimator() != null) {
            layoutListener.marqueePresenter.getFlashAnimator().cancel();
            layoutListener.marqueePresenter.setFlashAnimator(null);
        }
        if (layoutListener.marqueePresenter.getProgressAnimator() != null) {
            layoutListener.marqueePresenter.getProgressAnimator().cancel();
            layoutListener.marqueePresenter.setProgressAnimator(null);
        }
    }
}
