package com.game.trivia.view.callback;

import androidx.viewpager.widget.ViewPager;

import com.app.game.trivia.view.TriviaGuideFramelayout;

/**
 * While the user drags the trivia guide banner, its auto-scroll waits; once the pager settles,
 * auto-scroll (if it was on) starts again from a full interval.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final TriviaGuideFramelayout layout;

    public PageChangeListener(TriviaGuideFramelayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!layout.autoScrolling) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            layout.mBaseHandler.removeCallbacks(layout.runnable);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            layout.startBannerScrollThread();
        }
    }
}
