/*
 * Sends paid-live-room events to the kewl_payliveroom tracer. The three helpers fill
 * reportLiveEvent's act, result and clktype with fixed values; for example, reportPurchase(50, t,
 * vid, c, x) records act 2, gold 50 and result 0.
 */
package com.app.live.pay;

import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;

public class PaidBroadcastReport {

    public static void reportLiveEvent(byte act, byte type, int gold, byte result, String videoId, byte clkType, String extraData) {
        String userId;
        // When there is no account info, the user id is sent as an empty string.
        BasicUserInfo accountInfo = AccountManager.getInst().getAccountInfo();
        if (accountInfo != null) {
            userId = accountInfo.uid;
        } else {
            userId = "";
        }
        // The byte codes are widened to short, and extraData is recorded under bid.
        new BaseTracerImpl("kewl_payliveroom").setV("act", (short) act).setV("types", (short) type).setV("gold", gold).setV("result", (short) result).setV("userid2", userId).setV("vid", videoId).setV("clktype", (short) clkType).setV("bid", extraData).report();
    }

    public static void reportPurchase(int cost, byte type, String videoId, byte clkType, String extraData) {
        reportLiveEvent((byte) 2, type, cost, (byte) 0, videoId, clkType, extraData);
    }

    public static void reportAction(byte type, String videoId, int gold, String extraData) {
        reportLiveEvent((byte) 1, type, gold, (byte) 0, videoId, (byte) 0, extraData);
    }

    public static void reportPurchaseResult(int cost, byte type, byte result, String videoId, String extraData) {
        reportLiveEvent((byte) 2, type, cost, result, videoId, (byte) 2, extraData);
    }
}
