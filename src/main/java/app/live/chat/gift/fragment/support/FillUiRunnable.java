package app.live.chat.gift.fragment.support;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftTabFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the tab's gifts into pages of ITEMS_ONE_PAGE with one dot a page; a tab marked to show
 * hands its remembered gift back to the tab listener.
 */
public class FillUiRunnable implements Runnable {
    public final ChatGiftTabFragmentV2 fragment;

    public FillUiRunnable(ChatGiftTabFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mRootView == null || ChatGiftTabFragmentV2.getAdapter(fragment) == null) {
            return;
        }
        int perPage = ChatGiftTabFragmentV2.getItemsOnePage(fragment);
        List<GiftV2> gifts = ChatGiftTabFragmentV2.getGiftList(fragment);
        List<List<GiftV2>> pages = new ArrayList<>();
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i += perPage) {
                pages.add(new ArrayList<>(gifts.subList(i, Math.min(gifts.size(), i + perPage))));
            }
        }
        ChatGiftTabFragmentV2.setDataList(fragment, pages);
        if (ChatGiftTabFragmentV2.getCurrentDotPosition(fragment) >= pages.size()) {
            ChatGiftTabFragmentV2.setCurrentDotPosition(fragment, 0);
        }
        LinearLayout dots = ChatGiftTabFragmentV2.getDotGroup(fragment);
        if (dots != null) {
            dots.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
            for (int i = 0; i < pages.size(); i++) {
                View dot = inflater.inflate(R.layout.chat_gift_tab_dot_gray, dots, false);
                dot.setEnabled(i == ChatGiftTabFragmentV2.getCurrentDotPosition(fragment));
                dots.addView(dot);
            }
        }
        ChatGiftTabFragmentV2.getAdapter(fragment).notifyDataSetChanged();
        GiftTabV2 tab = ChatGiftTabFragmentV2.getTab(fragment);
        if (tab != null && tab.isShowMe() && ChatGiftTabFragmentV2.getTabListener(fragment) != null) {
            GiftDisplayObservable.IGiftDisplay last = ChatGiftTabFragmentV2.findGift(fragment, gifts, tab.getLastGift());
            if (last != null) {
                ChatGiftTabFragmentV2.postListenerCallback(fragment, ChatGiftTabFragmentV2.getTabListener(fragment), last, tab.tabID);
            }
        }
    }
}
