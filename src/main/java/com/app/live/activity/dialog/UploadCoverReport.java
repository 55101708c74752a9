/*
 * Sends one kewl_check sensor event carrying the current user id, the vid, pages fixed at 1, and
 * the given act, buttons and status.
 */
package com.app.live.activity.dialog;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class UploadCoverReport {

    public static void reportUploadCover(String vid, int act, int buttons, int status) {
        DualTracerImpl.createSensorDatareportTracer("kewl_check").setV("uid", AccountManager.getInst().getCurrentUserId()).setV("vid", vid).setV("pages", Integer.valueOf(1)).setV("act", Integer.valueOf(act)).setV("buttons", Integer.valueOf(buttons)).setV("status", Integer.valueOf(status)).report();
    }
}
