/*
 * Logs and sends one kewl_task_detail event through DualTracerImpl with infoc and direct reporting
 * on and hive off, carrying the current user id and the given day, kid, act and bubbles; getcoins
 * and getexp are always sent as 0.
 */
package com.cmcm.user.checkin;

import android.util.Log;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

/**
 * 签到上报
 */

public class CheckInReport {
    public static void reportTaskDetail(int day, int kid, int act, int bubbles) {
        Log.d("CheckInReport", "postLmFunction...and act = " + act);
        new DualTracerImpl("kewl_task_detail")
                .setInfocEnabled(true)
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("day", day)
                .putInt("kid", kid)
                .putInt("getcoins", 0)
                .putInt("getexp", 0)
                .putInt("act", act)
                .putInt("bubbles", bubbles)
                .report();
    }
}
