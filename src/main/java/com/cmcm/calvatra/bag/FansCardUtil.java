/*
 * Sends fans-card use requests and reports card events to the "kewl_flowcard" tracer. Both report
 * methods fill the same fields with the current uid and account identity; card_type is
 * ACTION_TYPE_USE (1) for reportCardUse and ACTION_TYPE_ACTION (2) for reportCardAction.
 * useFansCard only builds a FansCardUseMessage and sends it through HttpManager, so its outcome
 * arrives through the callback.
 */
package com.cmcm.calvatra.bag;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;

public class FansCardUtil {
    public static void reportCardUse(int source, String liveId, int act, int types, String cardId, int sn, String appointment, int result) {
        new BaseTracerImpl("kewl_flowcard")
                .putInt("card_type", ACTION_TYPE_USE)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("identity", AccountManager.getInstance().getCurrentAccount().identity)
                .putString("liveid2", liveId)
                .putInt("act", act)
                .putInt("source", source)
                .putInt("types", types)
                .putString("cardid", cardId)
                .putInt("sn", sn)
                .putString("appointment", appointment)
                .putInt("result", result)
                .report();
    }

    public static void useFansCard(String fansCardId, int type, AsyncActionCallback asyncActionCallback) {
        FansCardUseMessage message = new FansCardUseMessage(fansCardId, type, asyncActionCallback);
        HttpManager.getInstance().send(message);
    }

    /**
     * Unlike reportCardUse, this fixes liveid2 to "0" and source to 2, and it writes appointment
     * as the int 0 rather than a string.
     */
    public static void reportCardAction(int act, int types,
                                        String cardId, int sn, int result) {
        new BaseTracerImpl("kewl_flowcard")
                .putInt("card_type", ACTION_TYPE_ACTION)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("identity", AccountManager.getInstance().getCurrentAccount().identity)
                .putString("liveid2", "0")
                .putInt("act", act)
                .putInt("source", 2)
                .putInt("types", types)
                .putString("cardid", cardId)
                .putInt("sn", sn)
                .putInt("appointment", 0)
                .putInt("result", result)
                .report();
    }

    /**
     * Maps a card type to its report code: 1 gives 21, 2 gives 22, and any other value gives 0.
     */
    public static int toCardTypeCode(int type) {
        switch (type) {
            case 1: return ACTION_CARD_TYPE_CONN;
            case 2: return ACTION_CARD_TYPE_CAM;
            default: return 0;
        }
    }

    public static final int ACTION_TYPE_USE = 0x01;
    public static final int ACTION_TYPE_ACTION = 0x02;
    public static final int ACTION_CARD_TYPE_CONN = 21;
    public static final int ACTION_CARD_TYPE_CAM = 22;
}
