package live.chat.gift.bag.fragment.callback;

import android.view.LayoutInflater;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the bag list into pages of ITEMS_ONE_PAGE, one dot per page, and shows the empty view
 * when the bag holds nothing.
 */
public class FillUiRunnable implements Runnable {
    public final ChatGiftBagFragmentV2 fragment;

    public FillUiRunnable(ChatGiftBagFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChatGiftBagFragmentV2 f = fragment;
        if (f.recyclerView == null || f.pagerAdapter == null) {
            return;
        }
        List<List<GiftBagV2>> pages = new ArrayList<>();
        List<GiftBagV2> list = f.mGiftList;
        if (list != null) {
            for (int i = 0; i < list.size(); i += f.ITEMS_ONE_PAGE) {
                pages.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + f.ITEMS_ONE_PAGE))));
            }
        }
        f.mDataList = pages;
        if (f.currentDotPosition >= pages.size()) {
            f.currentDotPosition = 0;
        }
        if (f.llDotGroup != null) {
            f.llDotGroup.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(f.getContext());
            for (int i = 0; i < pages.size(); i++) {
                View dot = inflater.inflate(R.layout.chat_gift_tab_dot_gray, f.llDotGroup, false);
                dot.setEnabled(i == f.currentDotPosition);
                f.llDotGroup.addView(dot);
            }
        }
        if (f.mEmptyView != null) {
            f.mEmptyView.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        }
        f.pagerAdapter.notifyDataSetChanged();
    }
}
