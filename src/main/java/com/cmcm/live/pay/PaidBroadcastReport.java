/*
 * Sends analytics records for paid-broadcast events to the "kewl_payliveroom" tracer; three
 * wrappers fix the act, result and click-type codes and pass the rest through to one common
 * reporter.
 */
package com.cmcm.live.pay;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;

public class PaidBroadcastReport {

    public static void reportPaidBroadcast(byte act, byte types, int gold,byte result, String
                                        vid,byte clkType,String bid) {
        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();
        // With no signed-in account the report is still sent, with an empty userid2.
        String uid = userInfo != null ? userInfo.uid : "";
        new BaseTracerImpl("kewl_payliveroom")
                .putShort("act", act)
                .putShort("types", types)
                .putInt("gold", gold)
                .putShort("result", result)
                .putString("userid2", uid)
                .putString("vid", vid)
                .putShort("clktype", clkType)
                .putString("bid", bid)
                .report();
    }

    public static void reportBroadcastClick(int gold, byte type, String vid,
                                            byte clkType,String bid) {
        // Clicks use act 2 and result 0 and keep the caller's click type.
        reportPaidBroadcast((byte) 2, type, gold, (byte) 0, vid, clkType,bid);
    }

    public static void reportBroadcastResult(int gold, byte type, byte result,
                                             String vid,String bid) {
        // Results also use act 2 but force click type 2.
        reportPaidBroadcast((byte) 2, type, gold, result, vid, (byte) 2, bid);
    }

    public static void reportBroadcastAction(byte type, String vid,int gold,String bid) {
        // Plain actions use act 1 with result and click type both 0.
        reportPaidBroadcast((byte) 1, type, gold, (byte) 0, vid, (byte) 0,bid);
    }
}
