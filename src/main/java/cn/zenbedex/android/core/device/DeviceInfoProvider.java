package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.zenbedex.android.core.device2.EmulatorCheck;
import cn.zenbedex.android.core.device2.SystemInfo;
import cn.zenbedex.android.core.supplier.function.ThrowingSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The device profile the collector uploads: read once from the context; code 233 means it was read.
 */
public class DeviceInfoProvider {
    public static final int CODE_COLLECTED = 233;
    public static final int CODE_NO_CONTEXT = -1;
    public static final int CODE_FAILED = -2;

    private final JSONObject profile = new JSONObject();
    private int code;

    private DeviceInfoProvider(Context context) {
        if (context == null) {
            code = CODE_NO_CONTEXT;
            return;
        }
        try {
            profile.put("os", "Android");
            profile.put("osVersion", Build.VERSION.RELEASE);
            profile.put("sdkInt", Build.VERSION.SDK_INT);
            profile.put("brand", Build.BRAND);
            profile.put("model", Build.MODEL);
            profile.put("app", DeviceInfo2.getPackageNameAndVersion(context));
            profile.put("emulator", EmulatorCheck.isEmulator());
            profile.put("debuggable", SystemInfo.isDebuggable(context));
            profile.put("device", collectDeviceValues(context));
            code = CODE_COLLECTED;
        } catch (JSONException e) {
            code = CODE_FAILED;
        }
    }

    /** The collector's readings, each under its name; one that fails is left out. */
    private static JSONObject collectDeviceValues(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String[] names = {"build", "accessibility", "system", "locale", "battery", "ids", "identifiers",
                "packages", "tamper", "secure", "network", "wifi", "storage", "box", "paths", "reflection",
                "process", "clock", "traffic"};
        ThrowingSupplier[] suppliers = {ContextDataSupplier.of(context), ContextDetailsSupplier.of(context),
                ContextInfoSupplier.of(context), ContextPropertiesSupplier.of(context),
                ContextStateSupplier.of(context), ContextSupplier.of(context), ContextValueProvider.of(context),
                ContextPackageProvider.of(context), ContextProcessProvider.of(context),
                ContextSettingsProvider.of(context), NetworkSupplier.of(context, connectivity),
                WifiContextSupplier.of(context, wifi), DeviceInfoSupplier.getInstance(),
                SessionIdSupplier.getInstance(), SingletonSupplier.getInstance(), TokenSupplier.getInstance(),
                SystemInfoSupplier.getInstance(), FinalSingletonValueProvider.getInstance(),
                SingletonValueProvider.getInstance()};
        JSONObject values = new JSONObject();
        for (int i = 0; i < suppliers.length; i++) {
            try {
                Object value = suppliers[i].get();
                if (value != null) {
                    values.put(names[i], value);
                }
            } catch (Throwable ignored) {
            }
        }
        return values;
    }

    public static DeviceInfoProvider create(Context context) {
        return new DeviceInfoProvider(context);
    }

    public int getCode() {
        return code;
    }

    public void setExtra(String extra) {
        try {
            profile.put("source", extra);
        } catch (JSONException ignored) {
        }
    }

    public byte[] getPayload() {
        return code == CODE_COLLECTED ? profile.toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** The profile as text, at most maxCount characters. */
    public String getProfile(int maxCount) {
        String text = code == CODE_COLLECTED ? profile.toString() : "";
        return maxCount >= 0 && text.length() > maxCount ? text.substring(0, maxCount) : text;
    }

    // The collector's readings the suppliers (device/*Supplier, *Provider) hand out.

    public static Object getContextData(Context context) {
        return DeviceInfoCollector.getBuildInfo(context);
    }

    public static Object getContextDetails(Context context) {
        return DeviceInfoCollector.getAccessibilityServices(context);
    }

    public static Object getContextInfo(Context context) {
        return DeviceInfoCollector.getSystemInfo(context);
    }

    public static Object getContextProperties(Context context) {
        return DeviceInfoCollector.getLocaleInfo(context);
    }

    public static Object getContextState(Context context) {
        return DeviceInfoCollector.getBatteryInfo(context);
    }

    public static Object collectWithContext(Context context) {
        return DeviceInfoCollector.getDeviceIds(context);
    }

    public static Object getContextValue(Context context) {
        return DeviceInfoCollector.getIdentifierInfo(context);
    }

    public static Object getPackageValue(Context context) {
        return DeviceInfoCollector.getPackageScanInfo(context);
    }

    public static Object getProcessValue(Context context) {
        return DeviceInfoCollector.getTamperFlags(context);
    }

    public static Object getSettingsValue(Context context) {
        return DeviceInfoCollector.getSecureSetting(context);
    }

    public static Object getNetworkInfo(Context context, ConnectivityManager connectivity) {
        return DeviceInfoCollector.getNetworkType(context, connectivity);
    }

    public static Object collectWithWifi(Context context, WifiManager wifiManager) {
        return DeviceInfoCollector.getWifiInfo(context, wifiManager);
    }

    public static Object getDeviceInfo() {
        return DeviceInfoCollector.getStorageInfo();
    }

    public static Object getSessionId() {
        return DeviceInfoCollector.getBoxId();
    }

    public static Object collect() {
        return DeviceInfoCollector.getPathExistenceFlags();
    }

    public static Object getSystemInfo() {
        return DeviceInfoCollector.getProcessFlags();
    }

    public static Object getToken() throws Throwable {
        return DeviceInfoCollector.getReflectionInfo();
    }

    public static Object getFinalValue() {
        return DeviceInfoCollector.getClockInfo();
    }

    public static Object getSingletonValue() {
        return DeviceInfoCollector.getTrafficStats();
    }
}
