package com.im.imlogic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Current network of the device for the IM layer's reports.
 */
public class IMNetworkHelper {

    public static class IMNetworkInfo {
        /** 0 none, 1 wifi, 2 mobile. */
        public int type;
        public int wifiStrengths;
        public int mobileStrengths;
        public boolean available;
        public boolean connected;

        public boolean isAvailable() {
            return type != 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static IMNetworkInfo getCurrentNetworkInfo(boolean withStrengths) {
        IMNetworkInfo result = new IMNetworkInfo();
        Context context = IMBaseHelper.getInstance().getApplication();
        if (context == null) return result;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) return result;
        result.available = info.isAvailable();
        result.connected = info.isConnected();
        if (!result.connected) return result;
        result.type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        if (withStrengths && result.type == 1) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) result.wifiStrengths = wm.getConnectionInfo().getRssi();
        }
        return result;
    }
}
