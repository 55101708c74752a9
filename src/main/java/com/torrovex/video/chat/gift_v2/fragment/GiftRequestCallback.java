/*
 * Receives the bag gift response and posts a ResultRunnable, carrying this callback with its
 * fragment and requestType, the result code and the result, onto the fragment's base handler.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.net.callback.ResultCallback;

/**
 * 背包礼物请求回调，把结果转到 ChatGiftBagFragmentV2 的 handler 上处理
 */
public class GiftRequestCallback implements ResultCallback {
    public final ChatGiftBagFragmentV2 fragment;
    public final int requestType;

    public GiftRequestCallback(ChatGiftBagFragmentV2 fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // 使用 fragment 提供的 handler，而非直接引用私有变量
        fragment.getBaseHandler().post(new ResultRunnable(this, resultCode, result));
    }
}
