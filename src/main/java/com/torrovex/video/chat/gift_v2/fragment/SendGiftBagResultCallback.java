/*
 * Keeps the state of one bag-gift send (fragment, bag entry, list position, gift, target and
 * selected key) until the network result arrives. It then hands the result code and payload to a
 * SendGiftBagResultTask posted on the fragment's handler.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

import app.net.callback.ResultCallback;
import gift.model.GiftSession;
import gift.model.Gift;

/**
 * 背包礼物发送结果回调。
 */
public class SendGiftBagResultCallback implements ResultCallback {
    public final ChatGiftFragmentV2 fragment;
    public final GiftSession bag;
    public final int position;
    public final Gift gift;
    public final SendGiftTargetInfo targetInfo;
    public final String selectedKey;

    public SendGiftBagResultCallback(final ChatGiftFragmentV2 fragment, final GiftSession bag, final int position, final Gift gift, final SendGiftTargetInfo targetInfo, final String selectedKey) {
        this.fragment = fragment;
        this.bag = bag;
        this.position = position;
        this.gift = gift;
        this.targetInfo = targetInfo;
        this.selectedKey = selectedKey;
    }

    @Override
    public void onResult(int result, final Object o) {
        // Posting defers the handling to the handler's thread instead of running it inline. The
        // task checks the fragment and its activity again there.
        ChatGiftFragmentV2.mainHandlerOf(fragment).post(new SendGiftBagResultTask(this, result, o));
    }
}
