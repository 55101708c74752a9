/*
 * Sends one analytics event for a check-in task action, tagged with the current user id and the
 * given day, kid, act and bubbles values.
 */
package com.app.user.checkin;

import android.util.Log;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class CheckInReport {
    public static void postLmFunction(int day, int kid, int act, int bubbles) {
        Log.d("CheckInReport", "postLmFunction...and act = " + act);
        // The event goes to the sensors channel only, with the server channel turned off, and
        // getcoins and getexp are always sent as 0.
        new DualTracerImpl("kewl_task_detail").enableServer(false).enableSensors(true)
                .setV("userid2", AccountManager.getInst().getCurrentUserId()).setV("day", day)
                .setV("kid", kid).setV("getcoins", 0).setV("getexp", 0).setV("act", act).setV("bubbles", bubbles)
                .report();
    }
}
