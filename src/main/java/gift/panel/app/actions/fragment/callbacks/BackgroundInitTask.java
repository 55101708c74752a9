package gift.panel.app.actions.fragment.callbacks;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the background thread on the first gift list: the gift images of every tab are
 * preloaded (memory and disk), so tabs not shown yet open without waiting.
 */
public class BackgroundInitTask implements Runnable {
    public final ChatGiftFragmentV2 fragment;

    public BackgroundInitTask(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<GiftTabV2> tabs = fragment.giftTabs;
        if (tabs == null) {
            return;
        }
        try {
            for (GiftTabV2 tab : new ArrayList<>(tabs)) {
                if (tab == null || tab.giftList == null) {
                    continue;
                }
                for (GiftV2 gift : new ArrayList<>(tab.giftList)) {
                    if (gift != null && !TextUtils.isEmpty(gift.getImg())) {
                        CommonsSDK.preloadImage(gift.getImg(), true, true, null);
                    }
                }
            }
        } catch (Exception ignored) {
            // the lists may change under the preload; what was loaded stays cached
        }
    }
}
