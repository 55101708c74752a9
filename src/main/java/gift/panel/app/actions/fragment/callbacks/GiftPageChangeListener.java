package gift.panel.app.actions.fragment.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The panel's tab pager turned: the tab is remembered for this video (and used by the send
 * reports), the grade popup and gift preview close, and the bag tab (0) clears its red dot.
 */
public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ChatGiftFragmentV2 fragment;

    public GiftPageChangeListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedTab = position;
        fragment.recordLastVisibility(position);
        fragment.dismissGradePopup();
        GiftPopupWindowManager.getInstance().dismissPreview();
        if (position == 0) {
            fragment.hideBagRedDot();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
