package gift.panel.app.actions.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The account refreshed after a VIP subscription: tabs (VIP locks), coins and level are shown anew
 * on the panel's handler.
 */
public class VipRefreshCallback implements AsyncActionCallback {
    public final ChatGiftFragmentV2 fragment;

    public VipRefreshCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK) {
            return;
        }
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.refreshGiftTabs();
                fragment.refreshCoin();
                fragment.updateUserLevel();
            }
        });
    }
}
