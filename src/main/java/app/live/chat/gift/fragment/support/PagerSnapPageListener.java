package app.live.chat.gift.fragment.support;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2;

/**
 * The gift tab's snap target: the dots follow the page the snap goes to.
 */
public class PagerSnapPageListener implements ViewPager.OnPageChangeListener {
    public final ChatGiftTabFragmentV2 fragment;

    public PagerSnapPageListener(ChatGiftTabFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout dots = ChatGiftTabFragmentV2.getDotGroup(fragment);
        if (dots == null || position < 0 || position >= dots.getChildCount()
                || position == ChatGiftTabFragmentV2.getCurrentDotPosition(fragment)) {
            return;
        }
        ChatGiftTabFragmentV2.setCurrentDotPosition(fragment, position);
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setEnabled(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
