/*
 * Keeps the fragment, gift, target info and send position of one gift send. When the network
 * result arrives, it posts a SendGiftResultTask carrying the code and payload on the fragment's UI
 * handler.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

import app.net.callback.ResultCallback;
import gift.model.Gift;

/**
 * 实时礼物发送结果回调。
 */
public class SendGiftResultCallback implements ResultCallback {
    public final ChatGiftFragmentV2 fragment;
    public final Gift gift;
    public final SendGiftTargetInfo targetInfo;
    public final int position;

    public SendGiftResultCallback(final ChatGiftFragmentV2 fragment, final Gift gift, final SendGiftTargetInfo targetInfo, final int n) {
        this.fragment = fragment;
        this.gift = gift;
        this.targetInfo = targetInfo;
        this.position = n;
    }

    @Override
    public void onResult(int n, final Object o) {
        ChatGiftFragmentV2.uiHandlerOf(fragment).post(new SendGiftResultTask(this, n, o));
    }
}
