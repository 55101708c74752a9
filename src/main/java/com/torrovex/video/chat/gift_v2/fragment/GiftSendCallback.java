/*
 * Forwards a gift-send result, with the fragment, gift and target captured at creation, to
 * GiftSendResultTask.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

import app.net.callback.ResultCallback;
import gift.model.Gift;

public class GiftSendCallback implements ResultCallback {
    public final ChatGiftFragmentV2 fragment;
    public final Gift gift;
    public final SendGiftTargetInfo info;

    public GiftSendCallback(ChatGiftFragmentV2 fragment, Gift gift, SendGiftTargetInfo info) {
        this.fragment = fragment;
        this.gift = gift;
        this.info = info;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // Handling runs on the thread of the fragment's handler, not on the thread that delivers
        // the result.
        ChatGiftFragmentV2.handlerOf(this.fragment).post(new GiftSendResultTask(this, resultCode, result));
    }
}
