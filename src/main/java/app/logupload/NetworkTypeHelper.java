/*
 * Maps the network type string from AppEnvUtils to the numeric codes listed below, using
 * NetworkMonitor only for strings that match no known type.
 */
package app.logupload;

import android.text.TextUtils;

import app.context.AppState;
import app.device.AppEnvUtils;

import com.ralviria.recordlib.service.util.NetworkMonitor;

/**
 * Network type helper
 */
public class NetworkTypeHelper {

    /**
     * Get current network type as numeric code
     * @return Network type: 1=Unknown, 2=2G, 3=3G, 4=4G, 5=WIFI
     */
    public static int getNetworkType() {
        String networkType = AppEnvUtils.getNetworkType(AppState.getApplication());

        // TextUtils.equals accepts null, so a null type falls through to the checks below;
        // matching is case-sensitive.
        if (TextUtils.equals("WIFI", networkType)) {
            return 5;
        } else if (TextUtils.equals("2G", networkType)) {
            return 2;
        } else if (TextUtils.equals("3G", networkType)) {
            return 3;
        } else if (TextUtils.equals("4G", networkType)) {
            return 4;
        } else if (!NetworkMonitor.mobileNetwork() && !NetworkMonitor.wifiNetwork()) {
            return 1;
        }
        if (!NetworkMonitor.mobileNetwork() && NetworkMonitor.wifiNetwork()) {
        }
        return 1;
    }
}
