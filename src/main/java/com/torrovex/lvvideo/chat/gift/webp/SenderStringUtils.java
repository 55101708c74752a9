/*
 * Builds the line that announces a gift sender. When the gift type is not COMMON, or the viewer is
 * the anchor, and a receiver name exists, it formats gift_sends_to with the sender and receiver
 * names cut to 9 characters plus "...". In every other case it formats gift_sends with the full
 * sender name. In every branch, a null sender name gives an empty string.
 */
package com.torrovex.lvvideo.chat.gift.webp;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.torrovex.lvvideo.chat.R;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;

public class SenderStringUtils {
    public static String getSenderString(GiftShowItemBean giftShowItem, boolean isAnchor) {
        String formatStr;
        com.app.live.utils.CommonsSDK.GiftType giftType = giftShowItem.getGiftType();
        com.app.live.utils.CommonsSDK.GiftType giftType2 = com.app.live.utils.CommonsSDK.GiftType.COMMON;
        // An anchor viewer always reaches the receiver-aware branch, while a non-anchor viewer
        // reaches it only for non-COMMON gift types.
        if (giftType != giftType2 || isAnchor) {
            if (!TextUtils.isEmpty(giftShowItem.getrName())) {
                if (giftShowItem.getUserName() != null) {
                    // Each name longer than 9 characters is shortened, so "abcdefghijk" (11
                    // characters) becomes "abcdefghi...". Names of 9 characters or fewer are kept
                    // whole.
                    formatStr = ApplicationDelegate.getApplication().getResources().getString(R.string.gift_sends_to, giftShowItem.getUserName().length() > 9 ? giftShowItem.getUserName().substring(0, 9) + "..." : giftShowItem.getUserName(), giftShowItem.getGiftName(), giftShowItem.getrName().length() > 9 ? giftShowItem.getrName().substring(0, 9) + "..." : giftShowItem.getrName());
                } else {
                    formatStr = "";
                }
            } else if (giftShowItem.getUserName() != null) {
                formatStr = ApplicationDelegate.getApplication().getResources().getString(R.string.gift_sends, giftShowItem.getUserName(), giftShowItem.getGiftName());
            } else {
                formatStr = "";
            }
        } else if (giftShowItem.getUserName() != null) {
            formatStr = ApplicationDelegate.getApplication().getResources().getString(R.string.gift_sends, giftShowItem.getUserName(), giftShowItem.getGiftName());
        } else {
            formatStr = "";
        }
        return formatStr;
    }
}
