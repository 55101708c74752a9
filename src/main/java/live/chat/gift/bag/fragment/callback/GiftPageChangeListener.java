package live.chat.gift.bag.fragment.callback;

import androidx.viewpager.widget.ViewPager;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

/**
 * The bag pager's snap target: moves the page dot and tells the panel of the page.
 */
public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ChatGiftBagFragmentV2 fragment;

    public GiftPageChangeListener(ChatGiftBagFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || fragment.llDotGroup == null || position >= fragment.llDotGroup.getChildCount()) {
            return;
        }
        fragment.currentDotPosition = position;
        for (int i = 0; i < fragment.llDotGroup.getChildCount(); i++) {
            fragment.llDotGroup.getChildAt(i).setEnabled(i == position);
        }
        if (fragment.giftChangeListener != null) {
            fragment.giftChangeListener.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
