package gift.panel.app.actions.fragment.callbacks;

import android.view.View;

import com.torrovex.lvvideo.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * A tab of the tab strip tapped: the pager turns to it (the strip restyles itself).
 */
public class TabClickListener implements ScrollLineTab.OnTabClickListener {
    public final ChatGiftFragmentV2 fragment;

    public TabClickListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(View v, int position) {
        if (fragment.viewPager != null && fragment.viewPager.getAdapter() != null && position < fragment.viewPager.getAdapter().getCount()) {
            fragment.viewPager.setCurrentItem(position);
        }
    }
}
