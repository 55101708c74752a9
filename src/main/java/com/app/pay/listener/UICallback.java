/*
 * Contract between the payment flow and its UI: wait-screen toggling, init outcome, per-order
 * results with a recharge status, gold refreshes and server order completion.
 */
package com.app.pay.listener;

import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;

public interface UICallback {
    void onRefreshCurrentGold(String skuId, int newGold);

    void onNotifyResult(boolean ret, PayResult iabResult, int ec, String skuId, RechargeStatus status);

    void setWaitScreen(boolean set, String msg);

    void onServerOrderCompleted(boolean success, boolean complain, String orderId);

    void initFinished(boolean success, int code, int eventID, String errorMsg);
}
