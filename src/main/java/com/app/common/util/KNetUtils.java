/*
 * Answers connectivity questions through the Application from ApplicationDelegate, and each method
 * returns -1 or false when that application is missing. Every system-service call is wrapped in
 * try/catch, and a caught failure gives the same no-network answer.
 */
package com.app.common.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.common.runtime.ApplicationDelegate;

/**
 * 网络连接工具类。
 */
public class KNetUtils {

    /**
     * 获取当前网络状态
     *
     * @return -1 无网络，0 移动网络，1 WiFi 网络
     */
    public static int getNetworkState() {
        ContextWrapper application = ApplicationDelegate.getApplication();
        if (application == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        // Mobile is checked before Wi-Fi, so a device with both up reports 0; CONNECTING counts as
        // up.
        NetworkInfo info = null;
        //移动网络 ----------------------------------------
        try {
            info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (Exception ignore) {
        }
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return 0;
            }
        }
        //WiFi 网络 ----------------------------------------
        try {
            // Only SecurityException is caught here, unlike the mobile lookup above, which catches
            // any Exception.
            info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (SecurityException ignore) {
        }
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * 判断当前网络是否可用，只需要调用这个方法接口。
     *
     * @return 返回当前网络是否可用。
     */
    public static boolean isNetworkAvailable() {
        ContextWrapper application = ApplicationDelegate.getApplication();
        if (application == null) {
            return false;
        }

        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                // Tests isAvailable rather than isConnected, so an active network that is
                // available but not yet connected counts as available.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    available = true;
                }
            } catch (Exception e) {
                available = false;
            }
        }
        return available;
    }

    public static boolean isWiFiActive() {
        ContextWrapper application = ApplicationDelegate.getApplication();
        if (application == null) {
            return false;
        }

        boolean isWifi = false;
        Context context = application.getApplicationContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo wInfo = wm.getConnectionInfo();
            // A null connection info counts as IP 0; Wi-Fi is active only when enabled and holding
            // a non-zero address.
            int ipAddress = wInfo == null ? 0 : wInfo.getIpAddress();
            if (wm.isWifiEnabled() && ipAddress != 0) {
                isWifi = true;
            }

        } catch (Exception e) {
            isWifi = false;
        }
        return isWifi;
    }
}
