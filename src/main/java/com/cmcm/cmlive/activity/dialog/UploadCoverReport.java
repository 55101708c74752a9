/*
 * Sends one tracking event to the kewl_check table per call, tagged with the current user id, the
 * video id and page 1, plus the act, button and status codes the caller passes in.
 */
package com.cmcm.cmlive.activity.dialog;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

public class UploadCoverReport {
    private static final String LIVE_TABLE = "kewl_check";
    public static void reportAction(String vid, final int act, final int buttons, final int status) {
        DualTracerImpl.newInfocAndDirectTracer(LIVE_TABLE)
                .putString("uid", AccountManager.getInstance().getUid())
                .putString("vid", vid)
                .putInt("pages", 1)
                .putInt("act", act)
                .putInt("buttons", buttons)
                .putInt("status", status)
                .report();
    }
}
