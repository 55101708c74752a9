package gift.panel.app.actions.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The answer to a bag item's send, handled on the panel's handler: on success the gift message goes
 * to the room, the bag pages take the used item off (its tag names the page) and the send is
 * reported at 0 gold; on failure the combo ends and the bag is asked for again. Every answer is
 * logged.
 */
public class BagSendCallback implements AsyncActionCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftBagV2 bag;
    public final int comboCount;
    public final GiftV2 gift;
    public final SendGiftTargetInfo target;
    public final String tag;

    public BagSendCallback(ChatGiftFragmentV2 fragment, GiftBagV2 bag, int comboCount, GiftV2 gift,
                           SendGiftTargetInfo target, String tag) {
        this.fragment = fragment;
        this.bag = bag;
        this.comboCount = comboCount;
        this.gift = gift;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                SendGiftMessageV2.Result answer = userData instanceof SendGiftMessageV2.Result ? (SendGiftMessageV2.Result) userData : null;
                fragment.logSendResult("sendBagGift", String.valueOf(gift), result, answer == null ? -1 : answer.status, comboCount);
                if (result == RESULT_OK && answer != null && answer.status == SendGiftMessageV2.Result.SUCCESS) {
                    fragment.postGiftMessage(gift, answer, target);
                    if (fragment.displayObservable != null) {
                        fragment.displayObservable.sendGiftBag(bag, tag);
                    }
                    fragment.logSendSuccess(gift, true);
                    return;
                }
                fragment.resetComboUi();
                fragment.refreshBagFragment();
            }
        });
    }
}
