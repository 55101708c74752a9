/*
 * Static facade that forwards risk-control calls to the LMRiskControlBaseManger held in mManager,
 * and returns a neutral value instead whenever no manager is set.
 */
package com.app.riskcontrol;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

public class LMRiskControlManager {
    private static volatile LMRiskControlBaseManger mManager;

    public static synchronized void init() {
    }

    public static void buildRiskControlKey() {
        // With no manager set, the build request is silently dropped.
        if (mManager == null) {
            return;
        }
        mManager.buildRiskControlKey();
    }

    public static String getRiskControlKey() {
        // Without a manager the key reads as an empty string rather than null.
        if (mManager == null) {
            LogHelper.d("LMRiskControlManager", "mManager nodata");
            return "";
        }
        String data = mManager.getRiskControlKey();
        if (TextUtils.isEmpty(data)) {
            LogHelper.d("LMRiskControlManager", "LMRiskControlManager ====" + data);
        }
        return data;
    }

    public boolean getInitStatus() {
        // Reports not initialized when no manager is set.
        if (mManager == null) return false;
        return mManager.getInitStatus();
    }
}
