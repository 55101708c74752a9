package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.zenbedex.android.core.device2.EmulatorCheck;
import cn.zenbedex.android.core.device2.SystemInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

/**
 * Device values the report carries beside the profile.
 */
public class DeviceInfo2 {

    /** Build signed with test keys. */
    public static final int FLAG_TEST_KEYS = 0x2;
    /** Running on an emulator. */
    public static final int FLAG_EMULATOR = 0x4;
    /** A su binary on the usual paths; the mark state adds 0x8 for a loaded hook framework. */
    public static final int FLAG_SU = 0x10;
    /** This app is debuggable. */
    public static final int FLAG_DEBUGGABLE = 0x40;
    /** USB debugging is on. */
    public static final int FLAG_ADB = 0x80;
    /** A debugger is waiting or being traced. */
    public static final int FLAG_TRACED = 0x100;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    private static final String HOOK_BRIDGE = "de.robv.android.xposed.XposedBridge";

    /** "package:versionName:versionCode", or the package alone when its info can't be read. */
    public static String getPackageNameAndVersion(Context context) {
        if (context == null) return "";
        String packageName = context.getPackageName();
        PackageInfo info = SystemInfo.getPackageInfoSafe(context.getPackageManager(), packageName);
        if (info == null) return packageName;
        return packageName + ":" + info.versionName + ":" + info.versionCode;
    }

    /** Kernel version, VM version and supported ABIs. */
    public static String readSystemInfo(Context context) {
        StringBuilder abis = new StringBuilder();
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abis.length() > 0) abis.append(',');
            abis.append(abi);
        }
        return System.getProperty("os.version") + ";" + System.getProperty("java.vm.version") + ";" + abis;
    }

    /** The telephony values whose getters the keys name, key to value; keys that name none are left out. */
    public static Map readValues(Context context, String[] keys) {
        Map values = new HashMap();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return values;
        }
        for (String key : keys) {
            if (key == null) continue;
            try {
                Method getter = TelephonyManager.class.getMethod(key);
                Object value = getter.invoke(manager);
                if (value != null) {
                    values.put(key, value.toString());
                }
            } catch (Throwable ignored) {
            }
        }
        return values;
    }

    public static int getStaticFlags() {
        int flags = 0;
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) flags |= FLAG_TEST_KEYS;
        if (EmulatorCheck.isEmulator()) flags |= FLAG_EMULATOR;
        return flags;
    }

    public static int getContextFlags(Context context) {
        int flags = 0;
        if (SystemInfo.isDebuggable(context)) flags |= FLAG_DEBUGGABLE;
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0) {
            flags |= FLAG_ADB;
        }
        return flags;
    }

    public static int getExtraFlags() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger() ? FLAG_TRACED : 0;
    }

    public static int getMarkFlags() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return FLAG_SU;
        }
        return 0;
    }

    /** 1 when a hook framework is loaded in this process, else 0. */
    public static int getMarkState() {
        try {
            Class.forName(HOOK_BRIDGE, false, ClassLoader.getSystemClassLoader());
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** The hardware address of the interface that holds the given IP, "aa:bb:..."; "" when none does. */
    public static String getMacByHost(String ip) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) return "";
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) mac.append(':');
                mac.append(String.format("%02x", b & 0xff));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The system's id of this app on this device. */
    public static String getPrimaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id this SDK keeps in its own stores. */
    public static String getSecondaryId(Context context) {
        return DeviceIdReader.readDeviceId(context);
    }

    /** The id kept in external storage. */
    public static String getTertiaryId(Context context) {
        return ExternalIdStore.getInstance().getId(context);
    }

    /** Active network type and state, and the wifi link's speed, frequency and signal. */
    public static String getConnectionInfo(Context context, ConnectivityManager connectivity, WifiManager wifi) {
        String network = "";
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info != null) {
            network = info.getTypeName() + "," + info.getState();
        }
        String link = "";
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        if (wifiInfo != null) {
            link = wifiInfo.getLinkSpeed() + "," + wifiInfo.getFrequency() + "," + wifiInfo.getRssi();
        }
        return network + ";" + link;
    }

    /** Density, dpi and physical dpi of the screen. */
    public static String getScreenDetail() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.density + "," + metrics.densityDpi + "," + metrics.xdpi + "," + metrics.ydpi;
    }

    /** Screen-off timeout in ms, -1 when unset. */
    public static String getScreenValue(Context context) {
        return String.valueOf(Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    /** Bootloader, radio firmware and board. */
    public static String getBuildValue() {
        return Build.BOOTLOADER + "," + Build.getRadioVersion() + "," + Build.BOARD;
    }
}
