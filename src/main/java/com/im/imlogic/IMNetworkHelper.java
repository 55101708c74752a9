package com.im.imlogic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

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

    /** The mobile signal last heard (dBm); 10000 until the listener hears one. */
    public static volatile int mobileRssi = 10000;

    /**
     * Starts following the phone's signal strength for mobileStrengths. Returns 0, or 10000 with
     * no context and 10002 with no telephony service.
     */
    @SuppressWarnings("deprecation")
    public static int getMobileRSSI(Context context) {
        if (context == null) {
            context = IMBaseHelper.getInstance().getApplication();
            if (context == null) return 10000;
        }
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr == null) return 10002;
        mgr.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                mobileRssi = -113 + 2 * signalStrength.getGsmSignalStrength();
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return 0;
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
        if (withStrengths && result.type == 2) result.mobileStrengths = mobileRssi;
        if (withStrengths && result.type == 1) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) result.wifiStrengths = wm.getConnectionInfo().getRssi();
        }
        return result;
    }
}
