package gift.panel.app.actions.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.bonus.SendThansgivingDayPacketMessage;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The answer to a sent thanksgiving packet (bag item type 22): once sent (status 1) the bag pages
 * take the item off; the bag list is asked for again either way.
 */
public class ThanksgivingCallback implements AsyncActionCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftBagV2 bag;

    public ThanksgivingCallback(ChatGiftFragmentV2 fragment, GiftBagV2 bag) {
        this.fragment = fragment;
        this.bag = bag;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof SendThansgivingDayPacketMessage.Result
                        && ((SendThansgivingDayPacketMessage.Result) userData).status == 1 && fragment.displayObservable != null) {
                    fragment.displayObservable.sendGiftBag(bag, "bag_tab_id_local");
                }
                fragment.refreshBagFragment();
            }
        });
    }
}
