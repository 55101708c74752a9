/*
 * Sends one share event, under a fixed sensor event name, to the data report tracer. It combines
 * the caller's values with the signed-in user's id, which the account manager provides at call
 * time.
 */
package com.app.live.utils;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class ShareCommonReport {

    /**
     * liveId is sent under the key liveid2, and report() runs only after every setV in the chain
     * has returned.
     */
    public static void reportShare(int kid, int kid2, int source, String liveId, String buid, int act, int viewer, int vidtype, String topic) {
        DualTracerImpl.createSensorDatareportTracer("kewl_190004")
                .setV("kid", kid)
                .setV("kid2", kid2)
                .setV("source", source)
                .setV("liveid2", liveId)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("buid", buid)
                .setV("act", act)
                .setV("viewer", viewer)
                .setV("vidtype", vidtype)
                .setV("topic", topic)
                .report();
    }

}
