/*
 * Collects device and app environment values, such as the Android ID, URL-encoded brand, model, OS
 * release, serial number, network class, locale and dotted app version, for the request and report
 * builders, partly through alias methods that only delegate. The Android ID and app version are
 * cached in public static fields once a non-null value is found, so later calls skip the system
 * lookup. getAppVersion reads its cache without a lock and falls back to the synchronized
 * loadAppVersion, which checks the field again before querying the package manager.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.live.config.NewsLog;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 系统环境数据
 */
public class AppEnvUtils {
    /**
     * Cache for getAndroidId; null means not yet read, and a null result from the settings lookup
     * leaves it null, so the next call queries again.
     */
    public static String androidId;

    public static String getAndroidId(Context context) {
        if (null != androidId) {
            return androidId;
        }
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * URL-encodes Build.BRAND as UTF-8 so it can sit in a query string, for example a brand of
     * "Foo Bar" becomes "Foo+Bar"; any exception yields an empty string instead.
     */
    public static String getEncodedBrand() {
        String encodedBrand;
        try {
            encodedBrand = URLEncoder.encode(Build.BRAND, "UTF-8");
        } catch (Exception e) {
            encodedBrand = "";
        }
        return encodedBrand;
    }

    /**
     * @return 3G, 4G, WIFI, 2G, ""
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkMonitor.getNetworkInfo();
        // Only a connected network is classified; a null NetworkInfo or a disconnected one returns
        // the empty string.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // Mobile subtypes map to a generation label; any subtype not listed here, and any
                // connection that is neither Wi-Fi nor mobile, falls through to the empty string.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                }
            }
        }
        return "";
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    // The names the request builders call these by.
    public static String getAndroidID(Context context) {
        return getAndroidId(context);
    }

    public static String getPhoneModel() {
        return getModel();
    }

    /** The Android release the os parameter reports, e.g. "14". */
    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    // The names the report builders (kinfoc, kdatareport, crash) call these by.
    public static String getSerial() {
        return getSerialNumber();
    }

    public static String getNetworkClass(Context context) {
        return getNetworkType(context);
    }

    public static int getVersionCode(Context context) {
        return app.net.callback.BaseUtils.getVersionCode(context);
    }

    public static Locale GetPhoneLocale() {
        return Locale.getDefault();
    }

    /**
     * 返回设备序列号
     *
     * @return 设备序列号
     */
    public static String getSerialNumber() {
        String serialNumber;

        try {
            // From API 27 the serial comes from Build.getSerial(), which throws SecurityException
            // when the app lacks phone-state permission; the catch logs it and returns an empty
            // string, so callers get an empty value instead of an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                serialNumber = Build.getSerial();
            } else {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception e) {
            LogHelper.printStackTrace(e);
            serialNumber = "";
        }

        return serialNumber;
    }

    /**
     * Dotted version cache for getAppVersion; it stays null when the package lookup fails, so each
     * later call tries again and returns null until one succeeds.
     */
    public static String appVersion;

    public static String getAppVersion(Context context) {
        if (null != appVersion) {
            return appVersion;
        }
        loadAppVersion(context);
        return appVersion;
    }

    public static synchronized void loadAppVersion(Context context) {
        if (null != appVersion) {
            return;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = formatVersionCode(info.versionCode);
            String versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NewsLog.error("AppEnvUtils", "Package is not found: " + context.getPackageName());
        }
    }

    /**
     * 系统版本是否不低于 Android 5.0
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String formatVersionCode(int versionCode) {
        // Splits the integer code into four parts: code / 10000000, the next two digits, one
        // digit, then the last four digits; for example 12345678 gives "1.23.4.5678". Locale.US
        // keeps the digits ASCII regardless of the device locale.
        return String.format(Locale.US, "%d.%d.%d.%d",
                versionCode / 10000000,
                (versionCode / 100000) % 100,
                (versionCode / 10000) % 10, versionCode % 10000);
    }
}
