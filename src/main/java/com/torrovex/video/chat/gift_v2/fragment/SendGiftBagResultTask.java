/*
 * Handles a bag-gift send result on the fragment's handler thread, reading the fields that
 * SendGiftBagResultCallback captured. A code of 1 with a SendGiftResponse branches on
 * response.status. Status 1 posts the gift message, stores the entry's new count and expiry,
 * refreshes the preview and clears the selection once nothing is left. Other statuses show a
 * toast. Any other code reports the click with a parsed error message. Every path except success
 * ends in resetSendState.
 */
package com.torrovex.video.chat.gift_v2.fragment;


import android.text.TextUtils;
import com.app.livesdk.R;
import app.chatroom.ToastUtil;
import app.gift2.GiftSelectionObservable;
import app.gift2.SendGiftRequest;
import app.config.pref.ConfigPrefs;

public class SendGiftBagResultTask implements Runnable {
    public final SendGiftBagResultCallback callback;
    public final int resultCode;
    public final Object result;

    public SendGiftBagResultTask(final SendGiftBagResultCallback callback, final int resultCode, final Object result) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // A result that arrives after the fragment has lost its activity is dropped whole,
        // including the send-state reset.
        if (callback.fragment == null || callback.fragment.getActivity() == null) {
            return;
        }
        // A code of 1 whose payload is not a SendGiftResponse falls through to the error branch
        // below, as a non-1 code does.
        if (resultCode == 1 && result instanceof SendGiftRequest.SendGiftResponse) {
            final SendGiftRequest.SendGiftResponse response = (SendGiftRequest.SendGiftResponse) result;
            // The click is reported before the status check, so each response with code 1 is
            // recorded once, with its text and the bag position.
            ChatGiftFragmentV2.callReportGiftClick(callback.fragment, "sendGiftBagReal", callback.bag.getGiftKey(), resultCode, (response == null) ? "" : response.toString(), callback.position);
            final int status = response.status;
            if (status == 1) {
                // Gifts for which isFinanType102 is true go out as a star message; all others take
                // the common success call.
                if (callback.gift.isFinanType102()) {
                    callback.fragment.postStarMessage(callback.gift, response, callback.targetInfo);
                } else {
                    ChatGiftFragmentV2.callOnSendGiftSuccess(callback.fragment, callback.gift, response, callback.targetInfo);
                }
                // A non-empty trans string gets its own handling step after the success call.
                if (!TextUtils.isEmpty(response.trans)) {
                    ChatGiftFragmentV2.callHandleSendResult(callback.fragment, callback.gift, response);
                }
                // The long remainValue is narrowed to int and stored through setPosition, and
                // minExpr becomes the timestamp. For example, remainValue 3 leaves the entry
                // holding 3.
                callback.bag.setPosition(new Long(response.remainValue).intValue());
                callback.bag.setTimestamp(response.minExpr);
                // The preview refresh runs only when a bag model exists. It is keyed by the
                // selection captured at send time, not the current one.
                if (ChatGiftFragmentV2.getBagModel(callback.fragment) != null) {
                    final GiftSelectionObservable observable = ChatGiftFragmentV2.getBagModel(callback.fragment);
                    observable.notifyPreviewChanged(callback.bag, callback.selectedKey);
                }
                // isGiftEnabled is one-shot here: the first successful bag send clears it and
                // calls setFirstSendGiftBag(false), so later sends skip this block.
                if (callback.fragment.isGiftEnabled) {
                    callback.fragment.isGiftEnabled = false;
                    ConfigPrefs.getInstance().setFirstSendGiftBag(false);
                }
                // With remainValue 0 or below, the bag list is reloaded and the send state and
                // selection are cleared. With 1 or more left, the selection stays for another
                // send.
                if (response.remainValue < 1L) {
                    ChatGiftFragmentV2.callRefreshBagData(callback.fragment);
                    ChatGiftFragmentV2.resetSendState(callback.fragment);
                    callback.fragment.clearSelection();
                }
                if (callback.fragment.isVCallGift()) {
                    callback.fragment.refreshUnionGiftTop();
                }
                // This runs last on success, after the bag and preview updates; the return skips
                // the failure handling below.
                ChatGiftFragmentV2.callOnGiftConsumed(callback.fragment, callback.gift);
                return;
            }
            if (status == 0) {
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.chat_gift_send_failure), 1000);
                ChatGiftFragmentV2.resetSendState(callback.fragment);
                return;
            }
            // Status 688 gets the bag-specific toast, while status 0 and any unlisted status share
            // the generic failure toast.
            if (status == 688) {
                ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.bag_gift_send_not_enough), 1000);
                ChatGiftFragmentV2.resetSendState(callback.fragment);
                return;
            }
            ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.chat_gift_send_failure), 1000);
            ChatGiftFragmentV2.resetSendState(callback.fragment);
            return;
        }
        // Both branches report the click with a message parsed from the payload. Code 50008 then
        // shows a toast, and any other code goes to the risk check with no toast.
        if (resultCode == 50008) {
            ChatGiftFragmentV2.callReportGiftClick(callback.fragment, "sendGiftBagReal", callback.bag.getGiftKey(), resultCode, ChatGiftFragmentV2.callParseErrorMessage(callback.fragment, result), callback.position);
            ToastUtil.showToastText(callback.fragment.getActivity(), callback.fragment.getString(R.string.eatgame_sendgift_faild), 1000);
        } else {
            ChatGiftFragmentV2.callReportGiftClick(callback.fragment, "sendGiftBagReal", callback.bag.getGiftKey(), resultCode, ChatGiftFragmentV2.callParseErrorMessage(callback.fragment, result), callback.position);
            ChatGiftFragmentV2.checkGiftRisk(result);
        }
        ChatGiftFragmentV2.resetSendState(callback.fragment);
    }
}
