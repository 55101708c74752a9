package gift.panel.app.actions.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;

/**
 * The answer to a star gift's send, handled on the panel's handler: on success the remaining stars
 * are kept and shown and the star message goes to the room; too few stars open the buy page; any
 * failure ends the combo. Every answer is logged.
 */
public class StarSendCallback implements AsyncActionCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftV2 gift;
    public final SendGiftTargetInfo target;

    public StarSendCallback(ChatGiftFragmentV2 fragment, GiftV2 gift, SendGiftTargetInfo target) {
        this.fragment = fragment;
        this.gift = gift;
        this.target = target;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                SendGiftMessageV2.Result answer = userData instanceof SendGiftMessageV2.Result ? (SendGiftMessageV2.Result) userData : null;
                fragment.logSendResult("sendStarGift", String.valueOf(gift), result, answer == null ? -1 : answer.status,
                        fragment.getGoldCost(gift));
                if (result == RESULT_OK && answer != null && answer.status == SendGiftMessageV2.Result.SUCCESS) {
                    AccountManager.getInst().refreshCurrentStar(answer.remainValue);
                    if (fragment.starInfoText != null) {
                        fragment.starInfoText.setText(String.valueOf(answer.remainValue));
                    }
                    fragment.postStarMessage(gift, answer, target);
                    fragment.logSendSuccess(gift, false);
                    return;
                }
                if (result == RESULT_OK && answer != null && answer.status == SendGiftMessageV2.Result.INSUFFICIENT) {
                    fragment.onBuyGoldClick();
                }
                fragment.resetComboUi();
            }
        });
    }
}
