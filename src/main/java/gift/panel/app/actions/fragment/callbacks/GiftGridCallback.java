package gift.panel.app.actions.fragment.callbacks;

import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.lvvideo.chat.gift_v2.fragment.GiftGridView;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * A gift tab's grid: a tapped gift is clicked on the panel (its row and column kept for the send
 * reports; repeated taps cycle the send grades), the lock checks ask the panel, and a tapped
 * activity banner makes its activity the panel's one (its tab is shown on the next fill).
 */
public class GiftGridCallback implements GiftGridView.GiftGridInterface {
    public final ChatGiftFragmentV2 fragment;

    public GiftGridCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftClicked(int type, GiftGridView.GiftClickedEvent event, String tabId) {
        if (event == null || event.gift == null) {
            return;
        }
        int columns = GiftUtils.getGiftColumnCount();
        fragment.giftRow = columns > 0 ? event.index / columns : 0;
        fragment.giftColumn = columns > 0 ? event.index % columns : event.index;
        fragment.clickGift(event.gift, tabId, true);
    }

    @Override
    public boolean isGuardian() {
        return fragment.isGuardian();
    }

    @Override
    public boolean isFans() {
        return fragment.isFans();
    }

    @Override
    public boolean isGuardianHeight() {
        return fragment.isGuardianHeight();
    }

    @Override
    public void onActivityInfoChanged(GiftActivityInfo activityInfo) {
        if (activityInfo == null) {
            return;
        }
        fragment.syncActivityInfo(activityInfo);
        fragment.activityInfo = activityInfo;
        fragment.refreshGiftTabs();
    }
}
