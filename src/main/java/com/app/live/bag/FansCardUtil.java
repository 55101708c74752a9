/*
 * Static helpers for fan cards: one sends a FansCardUseMessage through the shared HttpManager, two
 * report card events through a BaseTracerImpl, and one maps card type codes.
 */
package com.app.live.bag;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

public class FansCardUtil {

    public static void useFansCard(String id, int type, AsyncActionCallback callback) {
        FansCardUseMessage msg = new FansCardUseMessage(id, type, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Reports a card use with card_type 1, the current user's id and verified identity, and the
     * given live id, action, source, types, card id, sn, appointment and result.
     */
    public static void reportFansCardUse(int source, String liveId, int act, int types, String cardId, int sn, String appointment, int result) {
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_flowcard");
        tracer.setV("card_type", 1).setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("identity", AccountManager.getInst().getAccountInfo().verifiedInfo).setV("liveid2", liveId).setV("act", act)
                .setV("source", source).setV("types", types).setV("cardid", cardId).setV("sn", sn)
                .setV("appointment", appointment).setV("result", result).report();
    }

    /**
     * Reports a gift card event with card_type 2 and fixed values: liveid2 "0", source 2 and
     * appointment 0.
     */
    public static void reportFansCardGift(int act, int types, String cardId, int sn, int result) {
        new BaseTracerImpl("kewl_flowcard").setV("card_type", 2).setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("identity", AccountManager.getInst().getAccountInfo().verifiedInfo).setV("liveid2", "0").setV("act", act)
                .setV("source", 2).setV("types", types).setV("cardid", cardId).setV("sn", sn)
                .setV("appointment", 0).setV("result", result).report();
    }

    /**
     * Maps 1 to 21 and 2 to 22; any other type yields 0.
     */
    public static int mapCardType(int type) {
        switch (type) {
            case 1:
                return 21;
            case 2:
                return 22;
        }
        return 0;
    }
}
