/*
 * Sends one share event to the tracer "kewl_190004", renaming each argument to the field the
 * report expects and adding the uid read from AccountManager at call time.
 */
package com.cmcm.live.utils;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

public class ShareCommonReport {
    /**
     * liveName goes out as liveid2, shareId as buid, shareType as act, entryType as viewer,
     * picType as vidtype and shareTo as topic.
     */
    public static void reportShare(int kid, int kid2, int source, String liveName, String shareId, int shareType, int entryType,int picType, String shareTo) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_190004")
                .putInt("kid", kid)
                .putInt("kid2", kid2)
                .putInt("source", source)
                .putString("liveid2", liveName)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("buid", shareId)
                .putInt("act", shareType)
                .putInt("viewer", entryType)
                .putInt("vidtype", picType)
                .putString("topic", shareTo)
                .report();
    }
}
