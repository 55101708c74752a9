/*
 * Handles the end of the banner's slide-in animation. Once the banner is in place it either
 * scrolls long text and then starts the presenter's duration animator, or starts that animator at
 * once, and it starts the flash or progress animator that showMarquee prepared for gift and PK
 * surprise banners.
 */
package com.torrovex.video.chat.presenter.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MarqueeAnimationEndListener extends AnimatorListenerAdapter {
    private final MarqueeLayoutListener layoutListener;
    /**
     * Set on cancel and cleared on start, because Android calls onAnimationEnd after a cancel too,
     * and a cancelled slide-in must start nothing.
     */
    private boolean canceled;

    MarqueeAnimationEndListener(MarqueeLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Passed to the text scroll as its completion callback.
     */
    private void restartDurationAnimator() {
        if (layoutListener.marqueePresenter.getDurationAnimator() != null) {
            layoutListener.marqueePresenter.getDurationAnimator().start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (canceled) {
            return;
        }
        // When the text is set to scroll, startFor0 runs it with 1 as its first argument and
        // starts the duration animator once it finishes.
        if (layoutListener.marqueePresenter.marqueeText != null &&
                layoutListener.marqueePresenter.marqueeText.isMarquee()) {
            // 启动文字滚动动画,滚动完成后启动速度动画
            layoutListener.marqueePresenter.marqueeText.startFor0(1, this::restartDurationAnimator);
        } else {
            if (layoutListener.marqueePresenter.getDurationAnimator() != null) {
                layoutListener.marqueePresenter.getDurationAnimator().start();
            }
        }
        // 闪光动画
        if (layoutListener.type == LiveMarqueePresenter.MarqueeType.GIFTWORLD && layoutListener.effect != null &&
                layoutListener.effect == LiveMarqueePresenter.MarqueeEffect.HotRankFlash ||
                layoutListener.type == LiveMarqueePresenter.MarqueeType.PKSUPRISE) {
            // The flash runs for GIFTWORLD with HotRankFlash (gift stall 4) or for any PKSUPRISE
            // banner, and only if the animator built by startFlashAnimation has not been cleared
            // since.
            if (layoutListener.marqueePresenter.hotRankFlash != null && layoutListener.marqueePresenter.getFlashAnimator() != null) {
                layoutListener.marqueePresenter.hotRankFlash.setVisibility(View.VISIBLE);
                layoutListener.marqueePresenter.getFlashAnimator().start();
            }
        }
        // 进度条背景动画
        if (layoutListener.type == LiveMarqueePresenter.MarqueeType.GIFTWORLD && layoutListener.effect != null &&
                layoutListener.effect == LiveMarqueePresenter.MarqueeEffect.ProgressBackground) {
            // The progress bar runs only for GIFTWORLD with ProgressBackground, which onItem sets
            // for gift stall 3.
            if (layoutListener.marqueePresenter.progressBar != null && layoutListener.marqueePresenter.getProgressAnimator() != null) {
                layoutListener.marqueePresenter.progressBar.setVisibility(View.VISIBLE);
                layoutListener.marqueePresenter.getProgressAnimator().start();
            }
        }
    }
}
