/*
 * Static build-flavor checks and remote config switches for recharge. The two show flags read an
 * integer through PelreTo.getInt with default 0 and count as shown only when it is 1.
 */
package app.recharge2;

import com.app.CalvaTraCommonFlavor;

import app.pelreto.PelreTo;

public final class RechargeConfig {

    public static boolean isHuaweiBuild() {
        return CalvaTraCommonFlavor.isHuawei();
    }

    public static boolean isGoogleBuild() {
        return CalvaTraCommonFlavor.isSamsung();
    }

    public static boolean isHuaweiGarteViaShown() {
        int isShow = PelreTo.getInt(
                2,
                "huawei_gartevia",
                "is_show", 0);
        return isShow == 1;
    }

    public static boolean isHuaweiPaymentShown() {
        int isShow = PelreTo.getInt(
                2,
                "google_payment_config_huawei",
                "google_payment_show_huawei",0);
        return isShow == 1;
    }

    /**
     * Channel 2, which RechargeManager.getRechargeChannel returns when isHuaweiBuild() is true,
     * selects the _huawei keys; every other channel uses the plain keys.
     */
    public static String getChannelsConfigKey(int rechargeChannel) {
        if (rechargeChannel == 2) {
            return "recharge_channels_huawei";
        } else {
            return "recharge_channels";
        }
    }

    public static String getItemConfigKey(int rechargeChannel) {
        if (rechargeChannel == 2) {
            return "recharge_item_huawei";
        } else {
            return "recharge_item";
        }
    }
}
