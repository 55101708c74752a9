/*
 * Builds and starts the banner animations once the banner has a measured size. showMarquee adds
 * one per banner; it removes itself on its first layout callback and hands its type and effect to
 * the two animator listeners, which reach the presenter through it.
 */
package com.torrovex.video.chat.presenter.marquee;

import android.view.ViewTreeObserver;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.live.chat.ui.animation.SlideAnimators;

class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Copied from the showMarquee call and read by both animator listeners.
     */
    final LiveMarqueePresenter.MarqueeType type;
    final LiveMarqueePresenter.MarqueeEffect effect;
    final LiveMarqueePresenter marqueePresenter;

    MarqueeLayoutListener(LiveMarqueePresenter marqueePresenter, LiveMarqueePresenter.MarqueeType type, LiveMarqueePresenter.MarqueeEffect effect) {
        this.marqueePresenter = marqueePresenter;
        this.type = type;
        this.effect = effect;
    }

    @Override
    public void onGlobalLayout() {
        /**
         * 获取到view大小以后，再设置动画效果
         */
        marqueePresenter.marqueeItem.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 释放监听
        // Width and left edge exist only after layout, which is why the animators are built here
        // and not in showMarquee.
        int totalWidth = marqueePresenter.marqueeItem.getWidth();
        int left = marqueePresenter.marqueeItem.getLeft();

        // Animators from an earlier banner are cancelled before new ones replace them.
        if (marqueePresenter.getScrollAnimator() != null) {
            marqueePresenter.getScrollAnimator().cancel();
            marqueePresenter.setScrollAnimator(null);
        }
        if (marqueePresenter.getDurationAnimator() != null) {
            marqueePresenter.getDurationAnimator().cancel();
            marqueePresenter.setDurationAnimator(null);
        }
        // The slide-in uses the measured width and left edge, and its end is handled by
        // MarqueeAnimationEndListener.
        marqueePresenter.setScrollAnimator(SlideAnimators.createSlideInAnimator(marqueePresenter.marqueeItem, totalWidth, left, new MarqueeAnimationEndListener(this)));
        int speed;
        // Scrolling text passes 2 to the delayed slide animator, static text 3.
        if (marqueePresenter.marqueeText != null && marqueePresenter.marqueeText.isMarquee()) {
            speed = 2;
        } else {
            speed = 3;
        }
        marqueePresenter.setDurationAnimator(SlideAnimators.createDelayedSlideAnimator(marqueePresenter.marqueeItem, speed, totalWidth,
                left, new MarqueeAnimationListener(this)));
        // Only the slide-in starts now; MarqueeAnimationEndListener starts the duration animator
        // later. If either animator could not be created, the banner is reset instead.
        if (marqueePresenter.getScrollAnimator() != null && marqueePresenter.getDurationAnimator() != null) {
            marqueePresenter.getScrollAnimator().start();
            KewlLiveLogger.log("Marquee Start，Type Value：" + type.name());
        } else {
            marqueePresenter.resetMarquee();
        }
    }

}
