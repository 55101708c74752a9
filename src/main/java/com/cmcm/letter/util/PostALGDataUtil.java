/*
 * Reports one act code to two trackers on each call: a DualTracerImpl named lm_fuction with only
 * its direct channel enabled, and a BaseTracerCacheImpl that also carries the current uid as
 * userid2.
 */
package com.cmcm.letter.util;

import android.util.Log;

import com.cm.kinfoc.BaseTracerCacheImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;

public class PostALGDataUtil {
    public static String TAG = "com.cmcm.letter.util.PostALGDataUtil";
    public static String trackerName = "lm_fuction";

    public static void postLmFunction(int act) {
        Log.d(TAG, "postLmFunction...and act = " + act);
        new DualTracerImpl(trackerName)
            .setInfocEnabled(false)
            .setHiveEnabled(false)
            .setDirectEnabled(true)
            .putInt("act", act)
            .report();
        new BaseTracerCacheImpl("kewl_lm_function")
            .putString("userid2", AccountManager.getInstance().getUid())
            .putInt("act", act)
            .report();
    }
}
