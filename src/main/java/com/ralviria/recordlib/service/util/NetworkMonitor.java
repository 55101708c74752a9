package com.ralviria.recordlib.service.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.context.AppState;

/**
 * Reads the active network of the application from the platform's ConnectivityManager. Once
 * started, it follows connectivity changes: it keeps the time of the last change and runs the given
 * callback on each change.
 */
public class NetworkMonitor {
    private static BroadcastReceiver receiver;
    private static volatile long lastNetworkChangeTs;

    public static void start(Context context) {
        start(context, null);
    }

    public static synchronized void start(Context context, final Runnable onChange) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // the sticky broadcast delivered on registration is the current state, no change
                if (isInitialStickyBroadcast()) {
                    return;
                }
                lastNetworkChangeTs = System.currentTimeMillis();
                if (onChange != null) {
                    onChange.run();
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static volatile int lastNetworkType = -2;

    /** Reads the network type now and counts it as a change when it differs from the last read. */
    public static void updateNetwork() {
        int type = getNetworkType();
        if (lastNetworkType != -2 && type != lastNetworkType) {
            lastNetworkChangeTs = System.currentTimeMillis();
        }
        lastNetworkType = type;
    }

    /** 0 until a change has been seen. */
    public static long getLastNetworkChangeTs() {
        return lastNetworkChangeTs;
    }

    /** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE...), -1 for none. */
    public static int getNetworkType() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static NetworkInfo getNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppState.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean networkConnected() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean wifiNetwork() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean mobileNetwork() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * A mobile connection of 3G speed or better (UMTS, HSPA, EVDO, LTE, NR, ...).
     */
    public static boolean isFastNetDataNetWork() {
        NetworkInfo info = getNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
