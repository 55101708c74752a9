/*
 * Static helpers that read network state from Android system services, plus a global boolean flag
 * with a setter and getter.
 */
package com.cm.kinfoc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class KInfocCommon {

    public static boolean sFlagEnabled;
    
    public static void setFlagEnabled(boolean b) {
        sFlagEnabled = b;
    }

    /**
     * Connected means an active network exists and reports itself connected; any exception from
     * the lookup yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Wi-Fi counts as connected only when it is enabled and has a non-zero IP address; if reading
     * the connection info throws, the address is taken as 0 and the result is false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        WifiManager wifim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifim.getConnectionInfo();
        } catch (Exception e) {
        }
        int ipaddr = info == null ? 0 : info.getIpAddress();

        return wifim.isWifiEnabled() && ipaddr != 0;
    }
    
    public static boolean isFlagEnabled() {
        return sFlagEnabled;
    }
}
