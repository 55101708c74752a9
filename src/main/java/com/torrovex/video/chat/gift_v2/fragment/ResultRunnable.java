/*
 * Applies a bag gift response on the fragment's base handler: when the activity is alive and the
 * code is 1 with a BagGiftListResult, it stores the list in gifts, filters it for request type 10,
 * notifies callbacks and rebuilds the pages.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.gift2.BagGiftListRequest;
import gift.model.GiftSession;
import app.effect.model.BagItem;

import java.util.Iterator;

/**
 * 在主线程中处理背包礼物列表请求的结果
 */
public class ResultRunnable implements Runnable {

    public final GiftRequestCallback callback;
    public final int resultCode;
    public final Object result;

    public ResultRunnable(GiftRequestCallback callback, int resultCode, Object result) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        if (!callback.fragment.isActivityAlive()) {
            return;
        }
        // Any other code, or a result of another type, leaves gifts unchanged, but
        // onActionListener is still called below.
        if (resultCode == 1) {
            if (result != null && result instanceof BagGiftListRequest.BagGiftListResult) {
                BagGiftListRequest.BagGiftListResult gResult = (BagGiftListRequest.BagGiftListResult) result;
                callback.fragment.gifts = gResult.gifts;
                // A null list is still stored and rebuildPages then returns without work; an empty
                // list also rebuilds, which shows the empty view, but skips onRefresh.
                if (callback.fragment.gifts != null && !callback.fragment.gifts.isEmpty()) {
                    // 请求类型为 10 时，移除这些类型的礼物
                    if (callback.requestType == 10) {
                        // Entries matching isType13Or24 or isType25 are removed in place through
                        // the iterator, which avoids a ConcurrentModificationException.
                        Iterator<GiftSession> giftSessionIterator = callback.fragment.gifts.iterator();
                        while (giftSessionIterator.hasNext()) {
                            GiftSession giftSession = giftSessionIterator.next();
                            if (BagItem.isType13Or24(giftSession.getReplyCount()) || BagItem.isType25(giftSession.getReplyCount())) {
                                giftSessionIterator.remove();
                            }
                        }
                    }
                    if (callback.fragment.callback != null) {
                        callback.fragment.callback.onRefresh();
                    }
                }
                callback.fragment.rebuildPages();
            }
        }
        if (callback.fragment.onActionListener != null) {
            callback.fragment.onActionListener.onAction();
        }
    }
}
