package live.chat.gift.bag.fragment.callback;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.gift_v2.GiftBagListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftBagFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The bag list answer (requested for one vtype): stores the items on the main thread, fills the
 * pages and tells the panel of the new list.
 */
public class GiftBagListCallback implements AsyncActionCallback {
    public final ChatGiftBagFragmentV2 fragment;
    public final int vtype;

    public GiftBagListCallback(ChatGiftBagFragmentV2 fragment, int vtype) {
        this.fragment = fragment;
        this.vtype = vtype;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK || !(userData instanceof GiftBagListMessageV2.Result)) {
            return;
        }
        final List<GiftBagV2> bags = ((GiftBagListMessageV2.Result) userData).bagGifts;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.mGiftList = bags == null ? new ArrayList<GiftBagV2>() : bags;
                fragment.loaded = true;
                fragment.fillUi();
                if (fragment.giftChangeListener != null) {
                    fragment.giftChangeListener.onGiftDisplayUpdated(new ArrayList<>(fragment.mGiftList));
                }
            }
        });
    }
}
