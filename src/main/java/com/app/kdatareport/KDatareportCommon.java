/*
 * Static helpers that gather device and network facts for data reporting: brand, model, OS level,
 * device and SIM identifiers, carrier codes and the current connection type. Most lookups take a
 * Context, ask the matching system service, and fall back to null, an empty string or a constant
 * when the context is null; several also swallow service failures. IMSI, MCC and the SIM country
 * code are kept in public static fields after the first non-empty result. getNetworkType
 * classifies the active connection into one NET_* flag, which netType2Int turns into a small
 * index.
 */
package com.app.kdatareport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class KDatareportCommon {
    public static final int CONNECTION_TIMEOUT = 60000;

    /**
     * The NET_* values are distinct powers of two, so they can be OR-ed into masks; getNetworkType
     * still returns only one of them at a time.
     */
    public static final int NET_OFF = 0; // 离线
    public static final int NET_UNKNOWN = 1;
    public static final int NET_WIFI = 2; // WIFI网络
    public static final int NET_2G = 4; // 2G网络
    public static final int NET_3G = 8; // 3G网络
    public static final int NET_4G = 0x10; // 4G网络
    public static final int NET_EXCEPTION = 0x20; // 异常
    /**
     * Combines 0x10, 8 and 2 into 26, a mask of 4G, 3G and WiFi.
     */
    public static final int NET_DEFAULT = NET_4G | NET_3G | NET_WIFI;

    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    public static final String CHANNEL_NORMAL = "0";
    public static final String CHANNEL_BASE = "channelbase";
    public static final String CHANNEL_MYAPP = "90000038";
    public static final String CHANNEL_EXT = ".txt";
    public static final String CHANNEL_FILE = "channel";

    /**
     * Starts false until setReportEnable changes it.
     */
    public static boolean isReportEnable;
    public static final int IMSI_LENGTH = 20;
    /**
     * IMSI, ISO and MCC act as lazy caches; a null or empty value counts as not cached, so the
     * lookup runs again on the next call.
     */
    public static String IMSI = null;
    public static String ISO = null;
    public static String MCC = null;
    public static final int UUID_LENGTH = 32;

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Returns null for a null context and an empty string if the service call throws; a null from
     * getDeviceId is passed through.
     */
    public static String getIMEI(final Context mContext) {
        if(mContext==null){
            return null;
        }
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Any exception, including one from a null context, yields an empty string rather than null.
     */
    public static String getAndroidID(Context cc) {
        String androidID = "";
        try {
            androidID = Settings.System.getString(cc.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            androidID = "";
        }

        return androidID;
    }

    public static String getIMSI(final Context mContext) {
        if (!TextUtils.isEmpty(IMSI)) {
            return IMSI;
        }
        if(mContext==null){
            return null;
        }
        // Stays the empty string when the service call throws; the exception is dropped without
        // logging.
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
        }

        // Example: a 15-digit IMSI gets 5 zeros in front to reach 20 characters, a null or empty
        // one becomes 20 zeros, and one longer than 20 is kept whole because the loop runs zero
        // times.
        int size = 0;
        if (imsi != null) {
            size = imsi.length();
        }
        // left-pad the IMSI with zeros to IMSI_LENGTH
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < IMSI_LENGTH - size; ++i) {
            builder.append('0');
        }
        if (imsi != null) {
            builder.append(imsi);
        }

        imsi = builder.toString();
        // The padded value is never empty, so even an all-zero result is cached and the service is
        // not asked again.
        IMSI = imsi;
        return IMSI;
    }

    /**
     * No exception is caught here, unlike getIMEI and getIMSI.
     */
    public static String getMCC(final Context mContext) {
        if (!TextUtils.isEmpty(MCC)) {
            return MCC;
        }
        if(mContext==null){
            return null;
        }
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = manager.getSimOperator();
        String mcc = null;
        // An operator string shorter than three characters leaves MCC null, which the cache check
        // treats as missing, so the next call retries.
        if (null != sim && sim.length() >= 3)
            mcc = sim.substring(0, 3); // mcc+mnc

        MCC = mcc;
        return MCC;
    }

    public static String getMNC(final Context mContext) {
        if(mContext==null){
            return null;
        }
        // Needs at least five characters, so an operator string of three or four gives null even
        // though getMCC would accept it.
        String mnc = null;
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = manager.getSimOperator();
        // Everything after the three MCC digits is taken. "123456" gives MNC "456". The result is
        // not cached.
        if (null != sim && sim.length() >= 5)
            mnc = sim.substring(3); // mcc+mnc

        return mnc;
    }

    /**
     * Maps a single NET_* flag to its position 0 to 6, e.g. NET_4G (0x10) gives 5 and
     * NET_EXCEPTION (0x20) gives 6; any other value, including a combined mask such as
     * NET_DEFAULT, gives -1.
     */
    public static int netType2Int(int netType) {
        int result = -1;
        switch (netType) {
            case NET_OFF:
                result = 0;
                break;
            case NET_UNKNOWN:
                result = 1;
                break;
            case NET_WIFI:
                result = 2;
                break;
            case NET_2G:
                result = 3;
                break;
            case NET_3G:
                result = 4;
                break;
            case NET_4G:
                result = 5;
                break;
            case NET_EXCEPTION:
                result = 6;
                break;

        }
        return result;
    }

    /**
     * A null context gives NET_UNKNOWN, not NET_OFF.
     */
    public static int getNetworkType(final Context mContext) {
        if(mContext==null){
            return NET_UNKNOWN;
        }
        // NET_OFF also remains when a WiFi connection fails isWiFiActive, or when an exception
        // other than a null pointer is caught before any assignment.
        int networkType = NET_OFF;
        try{
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int type = info.getType();
                int subType = info.getSubtype();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    // WiFi must also be enabled with a non-zero IP, not just reported connected.
                    if (isWiFiActive(mContext)) {
                        networkType = NET_WIFI;
                    }
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        // HSUPA is matched as the constant directly after HSDPA rather than by
                        // name.
                        case TelephonyManager.NETWORK_TYPE_HSDPA + 1:// for HSUPA
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = NET_4G;
                            break;
                        default:
                            networkType = NET_UNKNOWN;
                            break;
                    }
                } else {
                    networkType = NET_UNKNOWN;
                }
            } else {
                networkType = NET_OFF;
            }
        } catch(NullPointerException e){
            networkType = NET_EXCEPTION;
        } catch(Exception e){
            e.printStackTrace();
        }
        return networkType;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOS() {
        return "android-" + Build.VERSION.SDK_INT;
    }

    public static String getSimCountryIso(final Context mContext) {
        if (!TextUtils.isEmpty(ISO)) {
            return ISO;
        }
        if(mContext==null){
            return null;
        }
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getIMSI, the raw value is stored, so an empty or null code is looked up again on
        // each call.
        String iso = manager.getSimCountryIso();
        ISO = iso;
        return ISO;
    }

    /**
     * Both arguments are ignored; the same fixed string is returned on every call, as in
     * getVersionName.
     */
    public static String getVersionCode(final Context context, final Class<?> clazz) {
        return "42461979";
    }

    public static String getVersionName(final Context context, final Class<?> clazz) {
        return "4.2.46";
    }

    /**
     * True only when an active network exists and reports itself connected; an exception from the
     * lookup gives false.
     */
    public static boolean isNetworkActive(final Context mContext) {
        if(mContext==null){
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        try {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isAvailable = true;
            }

        } catch (Exception e) {
        }

        return isAvailable;
    }

    public static boolean isReportEnable() {
        return isReportEnable;
    }

    /**
     * Active only if WiFi is enabled and the connection info carries a non-zero IPv4 address;
     * failing to read the info counts as address 0.
     */
    public static boolean isWiFiActive(final Context mContext) {
        if(mContext==null){
            return false;
        }
        boolean isWifi = false;

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception err) {
        }
        int ipAddr = 0;
        ipAddr = (wifiInfo == null ? 0 : wifiInfo.getIpAddress());

        if (wifiManager.isWifiEnabled() && ipAddr != 0) {
            isWifi = true;
        }

        return isWifi;
    }

    /**
     * Writes the static flag that isReportEnable reads.
     */
    public static void setReportEnable(final boolean isEnable) {
        KDatareportCommon.isReportEnable = isEnable;
    }
}
