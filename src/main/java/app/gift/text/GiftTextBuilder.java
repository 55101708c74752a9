/*
 * Builds the text shown for a gift. Common gifts sent by someone else, and gifts without a
 * receiver name, use the sender-and-gift string. All others use the sender-gift-receiver string,
 * and a null sender name yields an empty string.
 */
package app.gift.text;

import android.text.TextUtils;

import app.context.AppState;
import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.gift.GiftShowItemBean;

/**
 * 礼物文字构造器
 */

public class GiftTextBuilder {

    public static String buildSendText(GiftShowItemBean giftShowItemBean, boolean isSelfSend) {

        String text = "";

        if ((giftShowItemBean.getGiftType() == CommonsSDK.GiftType.COMMON
                && !isSelfSend) || TextUtils.isEmpty(giftShowItemBean.getReceiverName())) {
            if (giftShowItemBean.getUserName() != null) {
                text = AppState.getApplication().getResources()
                        .getString(R.string.gift_sends, giftShowItemBean.getUserName(), giftShowItemBean.getGiftName());
            }
            return text;
        }

        // Names longer than nine characters are cut; for example, a twelve-character name becomes
        // its first nine characters followed by three dots.
        if (giftShowItemBean.getUserName() != null) {
            text = AppState.getApplication().getResources().getString(R.string.gift_sends_to,
                    giftShowItemBean.getUserName().length() > 9 ? giftShowItemBean.getUserName().substring(0, 9) + "..." :
                            giftShowItemBean.getUserName(),
                    giftShowItemBean.getGiftName(),
                    giftShowItemBean.getReceiverName().length() > 9 ? giftShowItemBean.getReceiverName().substring(0, 9) +
                            "..." : giftShowItemBean.getReceiverName());
        }
        return text;
    }
}
