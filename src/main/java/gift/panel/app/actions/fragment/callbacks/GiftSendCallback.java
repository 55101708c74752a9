package gift.panel.app.actions.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The answer to a gold gift's send, handled on the panel's handler: on success the remaining gold
 * is kept and shown, the gift message goes to the room (and the PK support line in PK mode) and
 * the send is reported; too little gold asks to buy gold; any failure ends the combo. Every answer
 * is logged.
 */
public class GiftSendCallback implements AsyncActionCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftV2 gift;
    public final SendGiftTargetInfo target;

    public GiftSendCallback(ChatGiftFragmentV2 fragment, GiftV2 gift, SendGiftTargetInfo target) {
        this.fragment = fragment;
        this.gift = gift;
        this.target = target;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                handle(result, userData);
            }
        });
    }

    public void handle(int result, Object userData) {
        SendGiftMessageV2.Result answer = userData instanceof SendGiftMessageV2.Result ? (SendGiftMessageV2.Result) userData : null;
        fragment.logSendResult("sendGift", String.valueOf(gift), result, answer == null ? -1 : answer.status,
                fragment.getGoldCost(gift));
        if (result == RESULT_OK && answer != null && answer.status == SendGiftMessageV2.Result.SUCCESS) {
            onSent(answer);
            fragment.postGiftMessage(gift, answer, target);
            if (fragment.rendaBexMode) {
                fragment.showPkSupportMessage(gift, answer);
            }
            fragment.reportGiftSendSuccess(gift.getId(), gift.getGold());
            fragment.logSendSuccess(gift, false);
            return;
        }
        if (result == RESULT_OK && answer != null && answer.status == SendGiftMessageV2.Result.INSUFFICIENT) {
            fragment.requestBuyGold((short) 2, 101, null);
        }
        fragment.resetComboUi();
    }

    /** The balance the server left. */
    public void onSent(SendGiftMessageV2.Result answer) {
        AccountManager.getInst().refreshCurrentGold(answer.remainValue);
        fragment.setCoin(answer.remainValue);
    }
}
