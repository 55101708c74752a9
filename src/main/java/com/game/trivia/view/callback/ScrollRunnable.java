package com.game.trivia.view.callback;

import com.app.game.trivia.view.TriviaGuideFramelayout;

/**
 * The trivia guide banner's auto-scroll: moves to the next page (after the last, back to the first)
 * and comes again after the layout's interval.
 */
public class ScrollRunnable implements Runnable {
    public final TriviaGuideFramelayout layout;

    public ScrollRunnable(TriviaGuideFramelayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!layout.autoScrolling || layout.mAdapter == null) {
            return;
        }
        int count = layout.mAdapter.getCount();
        if (count > 1) {
            layout.viewPager.setCurrentItem((layout.viewPager.getCurrentItem() + 1) % count, true);
        }
        layout.mBaseHandler.postDelayed(this, layout.scrollTimeOffset);
    }
}
