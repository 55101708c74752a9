package com.cmcm.util;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

/**
 * Sends two kinds of analytics events, each tagged with the current user's uid.
 */
public class LiveCommonReport {

    /**
     * Goes through the infoc tracer under the event name kewl_live_click_show_reportsingle.
     */
    public static void reportLiveClick(int pageType, int action, String liveId,int clickType){
        DualTracerImpl.newInfocTracer("kewl_live_click_show_reportsingle")
                .putInt("pagetype", pageType)
                .putInt("action", action)
                .putInt("clicktype", clickType)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", liveId)
                .report();
    }

    /**
     * Goes through the direct tracer and reads the uid from the current account object.
     */
    public static void reportFamTask(String id,int click_type,int act) {
        DualTracerImpl.newDirectTracer("kewl_fam_task")
                .putString("famid", id)
                .putInt("click_type", click_type)
                .putInt("act", act)
                .putString("userid2",AccountManager.getInstance().getCurrentAccount().uid)
                .report();
    }
}
