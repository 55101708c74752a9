/*
 * Turns one integer cloud-config value into an on/off switch that is on only when the value is 2;
 * the second method returns the opposite.
 */
package com.app.game.rendabex;

import com.app.cms_cloud_config.CloudConfigExtra;

public class PkSupportUtils {

    public static boolean isPkLiveSupport(){
        int planType = CloudConfigExtra.getIntValue(2, "pklivesupport", "plan", 1);
        return planType == 2;
    }

    public static boolean isNotPkLiveSupport(){
        return !isPkLiveSupport();
    }
}
