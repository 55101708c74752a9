/*
 * Static device helpers: a cached three-character SIM carrier prefix, a connectivity check through
 * NetworkMonitor, and a fixed app id.
 */
package analytics;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.NetworkMonitor;

public class DeviceUtils {

    /**
     * Filled by getCarrierCode. Once it holds a non-empty value, later calls return it without
     * querying the telephony service.
     */
    public static String carrierCode;

    public static String getCarrierCode(Context appContext) {
        if (!TextUtils.isEmpty(carrierCode)) {
            return carrierCode;
        }

        if (appContext == null) {
            return null;
        }

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // This local variable shadows the static cache, so the return line writes the cache
        // through the class name.
        String carrierCode = telephonyManager.getSimOperator();
        // A null operator, or one shorter than three characters, returns null and leaves the cache
        // unset, so a later call tries again.
        if (carrierCode == null || carrierCode.length() < 3) {
            return null;
        }

        carrierCode = carrierCode.substring(0, 3);
        return DeviceUtils.carrierCode = carrierCode;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        try {
            // The context is only null-checked. Connectivity comes from NetworkMonitor, and any
            // exception counts as not connected.
            NetworkInfo info = NetworkMonitor.getNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
        }
        return false;
    }
    public static String getAppId(Context context, Class<?> clazz) {
        // Returns the same fixed string whatever context and class are passed.
        return "43651215";
    }
}
