package support.live.video.chat.bonus;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.bonus.BonusGiftFragment;
import com.torrovex.lvvideo.chat.gift_v2.QueryBonusGiftListMessageV2;

/**
 * BonusGiftFragment's gift list answer: on the fragment's handler, a list that came back replaces
 * the fragment's and is shown once the fragment's view exists; a failed query leaves the list.
 */
public class GiftListQueryCallback implements AsyncActionCallback {
    public final BonusGiftFragment fragment;

    public GiftListQueryCallback(BonusGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        BonusGiftFragment.getBaseHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof QueryBonusGiftListMessageV2.Result
                        && ((QueryBonusGiftListMessageV2.Result) userData).giftList != null) {
                    fragment.mGiftList = ((QueryBonusGiftListMessageV2.Result) userData).giftList;
                    if (fragment.recyclerView != null) {
                        fragment.showGiftList();
                    }
                }
            }
        });
    }
}
