package delegate.page.app.adapter.feature.bridge;

import androidx.viewpager.widget.ViewPager;

import com.torrovex.lvvideo.chat.gift_v2.view.ScrollLineTab;

/**
 * A page swiped to in the gift pager selects its tab, as a tab click does.
 */
public class ScrollLineTabPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final ScrollLineTab tab;

    public ScrollLineTabPageListener(ScrollLineTab tab) {
        this.tab = tab;
    }

    @Override
    public void onPageSelected(int position) {
        tab.setCurrentItem(position);
    }
}
