package cn.zenbedex.android.core.device;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import cn.zenbedex.android.core.NativeValues;
import cn.zenbedex.android.core.config.RuntimeConfig;
import cn.zenbedex.android.core.collector.ReflectionCheck;
import cn.zenbedex.android.core.data.WifiScanList;
import cn.zenbedex.android.core.device2.ConfigFileReader;
import cn.zenbedex.android.core.device2.EmulatorCheck;
import cn.zenbedex.android.core.device2.EnvironmentChecker;
import cn.zenbedex.android.core.util.IdentifierReader;
import cn.zenbedex.android.core.device2.MarkerChecker;
import cn.zenbedex.android.core.device2.NetworkUtils;
import cn.zenbedex.android.core.device2.PackageMatcher;
import cn.zenbedex.android.core.device2.PackageScanner;
import cn.zenbedex.android.core.device2.PermissionChecker2;
import cn.zenbedex.android.core.device2.PrefsStore;
import cn.zenbedex.android.core.device2.KnownAppDetector;
import cn.zenbedex.android.core.device2.SystemInfo;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    private static final String FIELD_SEPARATOR = decodeString("", 17);

    public static final String KEY_PRIMARY = decodeString("", 29);
    public static final String KEY_SECONDARY = decodeString("", 31);
    public static final String KEY_TERTIARY = decodeString("", 123);
    public static final String KEY_NETWORK_TYPE = decodeString("", 50);
    public static final String KEY_OPERATOR = decodeString("", 0);
    public static final String KEY_CARRIER = decodeString("", 18);

    private static final String KEY_RESERVED_A = decodeString("", 66);
    private static final String KEY_RESERVED_B = decodeString("", 56);
    private static final String KEY_RESERVED_C = decodeString("", 8);
    private static final String KEY_RESERVED_D = decodeString("", 93);
    private static final String KEY_RESERVED_E = decodeString("", 126);
    private static final String KEY_RESERVED_F = decodeString("", 109);
    private static final String KEY_RESERVED_G = decodeString("", 107);
    private static final String KEY_RESERVED_H = decodeString("", 4);
    private static final String KEY_RESERVED_I = decodeString("", 104);

    public static String cachedValue = null;
    public static int cacheFlags = 0;

    private static final String BATTERY_ACTION =
            decodeString("", 27);
    private static final String[] INTERFACE_PATHS = {
            decodeString("", 72),
            decodeString("", 92),
            decodeString("", 107),
            decodeString("", 27),
            decodeString("", 40),
            decodeString("", 4),
            decodeString("", 10),
            decodeString("", 92)
    };

    /**
     * 获取设备信息
     */
    public static String getBuildInfo(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String release = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        if (model != null && model.length() > 30) {
            model = model.substring(0, 30);
        }
        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        String serial;
        if (sdkInt > 26) {
            if (sdkInt >= 29) {
                serial = decodeString("", 26);
            } else {
                if (PermissionChecker2.hasPermission(context, "")) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        String display = Build.DISPLAY;
        String host = Build.HOST;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        if (hardware != null && hardware.length() > 30) {
            hardware = hardware.substring(0, 30);
        }
        String tags = Build.TAGS;
        String fingerprint = Build.FINGERPRINT;
        return joinFields(sdkInt, release, model, product, brand, serial, display, host, device, hardware, tags, fingerprint);
    }

    /**
     * 获取ipv6地址
     */
    public static String getIpv6Address(Context context) {
        String ipv6 = "";
        try {
            Enumeration enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                String name = ((NetworkInterface) enumeration.nextElement()).getName();
                if (name != null && decodeString("", 104).equals(name)) {
                    NetworkInterface inet = NetworkInterface.getByName(name);
                    if (inet != null) {
                        Enumeration inets = inet.getInetAddresses();
                        while (inets.hasMoreElements()) {
                            InetAddress inetAddress = (InetAddress) inets.nextElement();
                            if (inetAddress instanceof Inet6Address) {
                                String temp = inetAddress.getHostAddress();
                                if (temp.contains(decodeString("", 10))) {
                                    ipv6 = temp.substring(0, temp.length() - 6);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return ipv6;
    }

    /**
     * 构造空字段
     */
    public static String getEmptyInfo() {
        return joinFields(new Object[]{});
    }

    /**
     * 获取系统信息
     */
    public static String getSystemInfo(Context context) {
        return DeviceInfo2.readSystemInfo(context);
    }

    /**
     * 存储信息
     */
    public static String getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long availableBlocks;
        long blockCount;

        if (PermissionChecker2.isSdkBelow(18)) {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
            blockCount = statFs.getBlockCount();
        } else {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
            blockCount = statFs.getBlockCountLong();
        }
        return joinFields(blockSize * blockCount, blockSize * availableBlocks);
    }

    /**
     * 用户已开启的无障碍服务列表
     *
     * @param context 上下文环境
     * @return 无障碍服务信息列表
     */
    @TargetApi(14)
    public static String getAccessibilityServices(Context context) {
        List infoList = new ArrayList();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService("");
        PackageManager packageManager = context.getPackageManager();
        if (manager == null) {
            return "";
        }
        List serviceInfos = manager.getEnabledAccessibilityServiceList(-1);
        if (serviceInfos == null || serviceInfos.size() == 0) {
            return "";
        }
        List resultList = new ArrayList();
        Set serviceNames = new HashSet();
        for (Object o : serviceInfos) {
            AccessibilityServiceInfo info = (AccessibilityServiceInfo) o;
            ResolveInfo resolveInfo = info.getResolveInfo();
            if (resolveInfo == null) {
                continue;
            }
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            String pkgName = serviceInfo.packageName;
            String className = serviceInfo.name;
            if (TextUtils.isEmpty(className) || serviceNames.contains(className)) {
                continue;
            }
            serviceNames.add(className);

            String label = "";
            if (packageManager != null) {
                label = resolveInfo.loadLabel(packageManager).toString();
            }

            infoList.clear();
            infoList.add(pkgName);
            infoList.add(className);
            infoList.add(label);
            resultList.add(infoList.toString());
        }
        return resultList.toString();
    }

    /**
     * Android安全设置项
     */
    public static String getSecureSetting(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), "");
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Android反射信息
     */
    public static String getReflectionInfo() throws Throwable {
        String reflectionInfo = "";
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class reflectClass = classLoader.loadClass(decodeString("", 83));
            Field[] fields = reflectClass.getDeclaredFields();
            Field localField = null;
            boolean reflectMap = false;
            int i = fields.length;
            for (int fieldIndex = 0; fieldIndex < i; fieldIndex++) {
                Field field = fields[fieldIndex];
                if (decodeString("", 99).equals(field.getName())) {
                    localField = reflectClass.getDeclaredField(decodeString("", 118));
                    break;
                } else if (decodeString("", 69).equals(field.getName())) {
                    localField = reflectClass.getDeclaredField(decodeString("", 94));
                    reflectMap = true;
                    break;
                }
            }

            if (localField != null) {
                localField.setAccessible(true);
            }
            Map map = (Map) localField.get(null);

            Class treeClass = null;
            Method treeClassToArray = null;
            if (!reflectMap) {
                treeClass = classLoader.loadClass(decodeString("", 56));
                treeClassToArray = treeClass.getDeclaredMethod(decodeString("", 58));
            }

            ReflectionCheck reflectionCheck = new ReflectionCheck();
            reflectionCheck.clear();

            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Member member = (Member) entry.getKey();
                Object methodTreeSet = entry.getValue();
                String methodName = member.toString();
                int scanIndex = ReflectionCheck.indexOfCheck(methodName);
                if (scanIndex == -1) {
                    continue;
                }

                Object[] methodArray = null;
                if (treeClass != null && treeClass.isInstance(methodTreeSet)) {
                    methodArray = (Object[]) treeClassToArray.invoke(methodTreeSet);
                } else if (TreeSet.class.isInstance(methodTreeSet)) {
                    TreeSet treeSet = (TreeSet) methodTreeSet;
                    methodArray = treeSet.toArray();
                }

                for (Object methodElem : methodArray) {
                    methodElem.getClass().getName();
                    String trustClassLoader = methodElem.getClass().getClassLoader().toString();
                    String splitStr = new String(new byte[]{34});
                    if (trustClassLoader.split(splitStr).length > 1) {
                        trustClassLoader = trustClassLoader.split(splitStr)[1];
                        String lastPath = trustClassLoader.split(decodeString("", 10))[trustClassLoader
                                .split(decodeString("", 109)).length - 1];
                        reflectionCheck.addIndex(trustClassLoader, scanIndex);
                    }
                }
            }
            reflectionInfo = reflectionCheck.toString();
        } catch (Exception e) {
        }

        if (reflectionInfo == null || "".equals(reflectionInfo)) {
            ReflectionCheck.scanReflectedMethods();
        }
        return reflectionInfo;
    }

    /**
     * 获取当前进程标识信息
     *
     * @return flags最终值
     */
    public static Integer getProcessFlags() {
        String myFlags;
        int idx = 0;

        HelperJNI.exprot(8, 0);

        myFlags = NativeValues.checkFlags;
        if (myFlags != null) {
            idx = Integer.parseInt(myFlags);
        }
        if (android.os.Debug.isDebuggerConnected()) {
            idx |= 32;
        }

        if (RuntimeConfig.killOnDetect) {
            if (0 != idx) {
                HelperJNI.exprot(9, 0);

                int mPid = android.os.Process.myPid();
                LogUtil.err(decodeString("", 20) + mPid + decodeString("", 60));
                android.os.Process.killProcess(mPid);
                System.exit(0);
            }
        }

        return idx;
    }

    /**
     * 获取sim信息
     *
     * @param context 上下文
     */
    public static String getSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("");
        String simCardModeInfo = "";
        String simCardStateInfo = "";
        if (PermissionChecker2.isSdkAtLeast(23)) {
            int simCount = tm.getPhoneCount();
            String activeSimCount;
            if (PermissionChecker2.hasPermission(context, "")) {
                SubscriptionManager sm = SubscriptionManager.from(context);
                activeSimCount = String.valueOf(sm.getActiveSubscriptionInfoCount());
            } else {
                activeSimCount = decodeString("", 79);
            }
            simCardModeInfo = simCount + decodeString("", 74) + activeSimCount;
            JSONArray simCardStateArray = new JSONArray();
            if (simCount == 2) {
                int state1 = -1;
                int state2 = -1;
                try {
                    state1 = tm.getSimState(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    state2 = tm.getSimState(1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                simCardStateArray.put(state1);
                simCardStateArray.put(state2);
                simCardStateInfo = simCardStateArray.toString();
            } else if (simCount == 1) {
                int state = -1;
                try {
                    state = tm.getSimState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                simCardStateArray.put(state);
                simCardStateInfo = simCardStateArray.toString();
            } else {
                simCardStateArray.put(decodeString("", 28));
                simCardStateInfo = simCardStateArray.toString();
            }
        } else {
            simCardModeInfo = decodeString("", 34);
            simCardStateInfo = "";
        }
        return joinFields(new Object[]{});
    }

    /**
     * 获取files文件夹路径
     *
     * @param context 上下文
     */
    public static String getFilesDirPath(Context context) {
        if (context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return decodeString("", 18);
    }

    /**
     * 返回列表中已安装应用的序号，超过10个时置标识位并返回空
     */
    public static String getInstalledPackageIndexes(Context context) {
        String[] packageNames = {
                decodeString("", 3),
                decodeString("", 70),
                decodeString("", 18),
                decodeString("", 33),
                decodeString("", 35),
                decodeString("", 110),
                decodeString("", 71),
                decodeString("", 112),
                decodeString("", 17),
                decodeString("", 28),
                decodeString("", 55),
                decodeString("", 26),
                decodeString("", 34),
                decodeString("", 79),
                decodeString("", 7),
                decodeString("", 68),
                decodeString("", 83),
                decodeString("", 23),
                decodeString("", 118),
                decodeString("", 47),
                decodeString("", 96),
                decodeString("", 99),
                decodeString("", 121),
                decodeString("", 67),
                decodeString("", 41),
                decodeString("", 78),
                decodeString("", 111),
                decodeString("", 5),
                decodeString("", 47),
                decodeString("", 28),
                decodeString("", 72),
                decodeString("", 8),
                decodeString("", 101),
                decodeString("", 5),
                decodeString("", 1),
                decodeString("", 125),
                decodeString("", 7),
                decodeString("", 39),
                decodeString("", 101),
                decodeString("", 111),
                decodeString("", 122),
                decodeString("", 115),
                decodeString("", 56),
                decodeString("", 62),
                decodeString("", 124),
                decodeString("", 22),
                decodeString("", 18),
                decodeString("", 14),
                decodeString("", 127),
                decodeString("", 59),
                decodeString("", 32),
                decodeString("", 8),
                decodeString("", 70),
                decodeString("", 62),
                decodeString("", 25),
                decodeString("", 23),
                decodeString("", 98),
                decodeString("", 82)
        };
        int i;
        List installedList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        for (i = 0; i < packageNames.length; ++i) {
            try {
                packageManager.getInstallerPackageName(packageNames[i]);
                installedList.add(i);
            } catch (IllegalArgumentException e) {
            }
        }
        if (installedList.isEmpty()) {
            return "";
        }
        if (installedList.size() > 10) {
            cacheFlags |= 0x01;
            return "";
        } else {
            return installedList.toString();
        }
    }

    /**
     * 是否设置代理
     *
     * @param context 上下文
     * @return 代理地址和端口
     */
    public static String getProxyInfo(Context context) {
        String host;
        int port;
        if (PermissionChecker2.isSdkAtLeast(14)) {
            host = System.getProperty(decodeString("", 41));
            String strPort = System.getProperty(decodeString("", 84));
            if (strPort == null || "".equals(strPort)) {
                strPort = decodeString("", 116);
            }
            port = Integer.parseInt(strPort);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        if (!NetworkUtils.isBlank(host)) {
            return host + decodeString("", 48) + port;
        }
        return "";
    }

    /**
     * 安全设置项是否开启
     */
    public static Boolean isSecureSettingEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "", 0) != 0;
    }

    public static String getIdentifierInfo(Context context) {
        String[] keys = new String[2];
        String primaryId = keys[0] = KEY_PRIMARY;
        String secondaryId = keys[1] = KEY_SECONDARY;
        Map values = DeviceInfo2.readValues(context, keys);
        String newValue1;
        String newValue2;
        if (values == null || values.isEmpty()) {
            newValue1 = "";
            newValue2 = "";
        } else {
            newValue1 = (String) values.get(primaryId);
            newValue2 = (String) values.get(secondaryId);
        }
        String newValue3 = "";
        if (newValue1 == null && newValue2 == null) {
            newValue3 = "";
        } else {
            if (NetworkUtils.isBlank(newValue1)) {
                newValue1 = "";
            }
            if (!NetworkUtils.isBlank(newValue1)) {
                newValue3 = newValue1 + (NetworkUtils.isBlank(newValue2) ? "" : decodeString("", 121) + newValue2);
            } else if (!NetworkUtils.isBlank(newValue2)) {
                newValue3 = newValue2;
            } else {
                newValue3 = "";
            }
        }
        if (!NetworkUtils.isBlank(newValue3)) {
            String simCountInfo = (String) values.get(KEY_OPERATOR);
            String simUnicomInfo = (String) values.get(KEY_CARRIER);
            if (NetworkUtils.isBlank(simCountInfo)) {
                simCountInfo = "";
            }
            if (NetworkUtils.isBlank(simUnicomInfo)) {
                simUnicomInfo = "";
            }
            simCountInfo += NetworkUtils.isBlank(simCountInfo) ? simUnicomInfo : NetworkUtils.isBlank(simUnicomInfo) ? "" : decodeString("", 104) + simUnicomInfo;
        }
        return joinFields(new Object[]{});
    }

    public static String getVendorIdentifiers(Context context) {
        return IdentifierReader.getInstance().read(context);
    }

    public static String getNativeCheck(Context context) {
        return HelperJNI.fpic5(context);
    }

    /**
     * 汇总各项标识位
     *
     * @param context 上下文
     * @return flags最终值
     */
    public static int getTamperFlags(Context context) {
        int flags = 0;
        int staticFlags = DeviceInfo2.getStaticFlags();
        if ((cacheFlags & 0x01) == 0x01) {
            return flags |= staticFlags;
        }
        int contextFlags = DeviceInfo2.getContextFlags(context);
        int extraFlags = DeviceInfo2.getExtraFlags();
        int markFlags = DeviceInfo2.getMarkFlags();
        if ((markFlags & 0x8) == 0 && DeviceInfo2.getMarkState() == 1) {
            markFlags |= 0x8;
        }
        flags |= (contextFlags | extraFlags | markFlags | staticFlags);
        return flags;
    }

    /**
     * 时区、夏令时、语言及时间值
     *
     * @param context 上下文
     * @return 时区、夏令时、语言及时间值
     */
    public static String getLocaleInfo(Context context) {
        String timeZone = "";
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            int rawOffset = tz.getRawOffset() / (60 * 1000);
            int dstSaving = tz.getDSTSavings() / (60 * 1000);
            timeZone = decodeString("", 6) + dstSaving + decodeString("", 121) + rawOffset;
        }

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        ContentResolver cResolver;
        int screenBrightness = 0;
        cResolver = context.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(cResolver, "");
        } catch (Settings.SettingNotFoundException e) {
        }
        if (screenBrightness < 0) {
            screenBrightness = -1;
        } else if (screenBrightness > 255) {
            screenBrightness = 256;
        }

        return joinFields(timeZone, language, screenBrightness);
    }

    /**
     * 获取手机流量信息
     */
    public static String getTrafficStats() {
        long rbytes_mb = 0, sbytes_mb = 0, rbytevstotal = 0, sbytevstotal = 0;

        rbytes_mb = TrafficStats.getMobileRxBytes();
        sbytes_mb = TrafficStats.getMobileTxBytes();
        sbytevstotal = TrafficStats.getTotalTxBytes();
        rbytevstotal = TrafficStats.getTotalRxBytes();
        return String.format(decodeString("", 96), rbytes_mb, sbytes_mb, sbytevstotal, rbytevstotal);
    }

    public static String getTertiaryValue(Context context) {
        String[] keys = new String[1];
        String versionId = keys[0] = KEY_TERTIARY;
        Map values = DeviceInfo2.readValues(context, keys);
        if (values != null && !values.isEmpty()) {
            return (String) values.get(versionId);
        }
        return "";
    }

    /**
     * 获取BoxID
     */
    public static String getBoxId() {
        String w1 = BoxUtil.box7();
        if (w1 != null && w1.length() > 0) {
            return w1.substring(0, w1.length() - 1);
        }
        return "";
    }

    /**
     * 预留扩展字段
     */
    public static String getReservedInfo(Context context) {
        return joinFields(new Object[]{});
    }

    /**
     * 逐行解析文件，最多采集20条记录
     */
    public static String getParsedFileLines() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(decodeString("", 73)));
            String names = "";
            String line;
            int count = 0;
            while ((line = reader.readLine()) != null) {
                try {
                    line = line.trim();
                    if (line.length() >= 63) {
                        if (line.toUpperCase(Locale.US).contains(decodeString("", 49))) {
                            continue;
                        }
                        String user = line.substring(0, 17).trim();
                        line.substring(29, 32).trim();
                        String name = line.substring(41, 63).trim();
                        if (name.contains(decodeString("", 56))) {
                            continue;
                        }
                        names += name.replace(decodeString("", 109), "") + user + decodeString("", 112);
                        ++count;
                        if (count >= 20) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            reader.close();
            return names.substring(0, names.length() - 1);
        } catch (Exception e) {
        }
        return "";
    }

    public static String getPropertyValue() {
        String serialNo = PropertyReader.read();
        if (serialNo == null) {
            serialNo = decodeString("", 17);
        }
        return serialNo;
    }

    public static String getNativeIdentifier() {
        return HelperJNI.bigtitanx(1);
    }

    public static String getTelephonyInfo(Context context, TelephonyManager telephonyManager) {
        if (!PermissionChecker2.hasPermission(context, "")
                && (String) PrefsStore.getValue(context, decodeString("", 23), (Object) "") == "") {
            try {
                Thread.sleep(500L);
                PrefsStore.savePref(context, decodeString("", 104), decodeString("", 121));
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        if (PermissionChecker2.hasPermission(context, "")) {
            String bbver = telephonyManager.getDeviceSoftwareVersion();
            Map retval = TelephonyInfo.collectAll(context, telephonyManager);
            String[] keys = TelephonyInfo.KEYS;
            return joinFields(retval.get(keys[1]), retval.get(keys[2]), retval.get(keys[3]),
                    retval.get(keys[4]), retval.get(keys[5]), retval.get(keys[6]),
                    retval.get(keys[7]), retval.get(keys[8]), retval.get(keys[9]),
                    retval.get(keys[10]), retval.get(keys[11]), retval.get(keys[12]),
                    bbver);
        }
        return joinFields("", "", "", "",
                TelephonyInfo.readSerial(context, telephonyManager), "",
                "", "", "", "", "", "", "");
    }

    public static String getPrimaryStatus() {

        HelperJNI.exprot(5, 1);

        return NativeValues.primaryStatus;
    }

    public static String getCachedInfo() {
        return NativeValues.cachedInfo;
    }

    /**
     * 读取到的值长度不超过70时返回null
     */
    public static String getTokenValue(Context context) {
        String mac = TokenReader.getInstance().read(context);
        if (mac != null && mac.length() <= 70) {
            return null;
        } else {
            return mac;
        }
    }

    public static String getAppValue(Context context) {
        return AppValueReader.getInstance().read(context);
    }

    /**
     * 获取Flag_检测模块状态标识
     */
    public static String getSecondaryStatus() {

        HelperJNI.exprot(6, 1);

        return NativeValues.secondaryStatus;
    }

    /**
     * 检查列表中是否存在可执行文件
     */
    public static boolean hasExecutableFile() {
        String[] paths = {
                decodeString("", 103),
                decodeString("", 36),
                decodeString("", 84),
                decodeString("", 55),
                decodeString("", 5),
                decodeString("", 39),
                decodeString("", 104),
                decodeString("", 105),
                decodeString("", 16),
                decodeString("", 8)
        };
        boolean bRet = false;
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i]);
            if (file.exists() && !file.isDirectory() && file.canExecute()) {
                bRet = true;
                break;
            }
        }

        try {
            if (!bRet) {
                bRet = HelperJNI.well();
            }
        } catch (Throwable e) {
        }

        return bRet;
    }

    public static String getFileProperties() {
        String[] keys = new String[]{
                decodeString("", 19),
                decodeString("", 45)
        };
        List keyList = new ArrayList();
        Collections.addAll(keyList, keys);

        Map mapValue = ConfigFileReader.readKeyValues(decodeString("", 1), keyList, decodeString("", 70));
        String fileText = ConfigFileReader.readFileText(decodeString("", 72));
        if (!mapValue.isEmpty() && mapValue.size() == 2) {
            return joinFields(fileText, mapValue.get(keys[0]), mapValue.get(keys[1]));
        } else {
            return joinFields(fileText, null, null);
        }
    }

    public static String getPackageScanInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return PackageScanner.getInstance().scan(packageManager);
    }

    /**
     * 电池信息
     *
     * @param context 上下文
     */
    public static String getBatteryInfo(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(BATTERY_ACTION));
        int status = batteryStatus.getIntExtra(decodeString("", 121), 0);
        int level = batteryStatus.getIntExtra(decodeString("", 118), 0);
        int health = batteryStatus.getIntExtra(decodeString("", 46), 0);
        String status_name = decodeString("", 30);
        switch (status) {
            case 1:
                status_name = decodeString("", 55);
                break;
            case 2:
                status_name = decodeString("", 75);
                break;
            case 3:
                status_name = decodeString("", 121);
                break;
            case 4:
                status_name = decodeString("", 45);
                break;
            case 5:
                status_name = decodeString("", 25);
                break;
        }
        return joinFields(level, status_name, health);
    }

    public static String getCachedState() {
        return NativeValues.cachedState;
    }

    /**
     * 按已安装应用和当前SSID判断环境标识
     *
     * @return 环境标识，未命中时为-1
     */
    public static Integer getEnvironmentFlag(Context context, WifiManager wifi) {
        Integer flags = new Integer(-1);

        String ssid = "";

        if (!RuntimeConfig.debugEnabled) {
            ssid = wifi.getConnectionInfo().getSSID();
        }

        PackageManager packageManager = context.getPackageManager();
        if (SystemInfo.getPackageInfoSafe(packageManager, decodeString("", 78)) != null) {
            flags = 1;
        } else if (!TextUtils.isEmpty(ssid) && ssid.contains(decodeString("", 27))) {
            flags = 2;
        } else if (SystemInfo.getPackageInfoSafe(packageManager, decodeString("", 63)) != null
                || SystemInfo.getPackageInfoSafe(packageManager, decodeString("", 92)) != null) {
            flags = 3;
        } else if (PackageMatcher.matches(packageManager, ssid)) {
            flags = 4;
        } else if (KnownAppDetector.hasKnownApps(packageManager)) {
            flags = 5;
        } else if (MarkerChecker.containsMarker(ssid)) {
            flags = 6;
        } else if (EnvironmentChecker.matchesKnownEnvironment(context, ssid)) {
            flags = 7;
        } else if (EmulatorCheck.isEmulator()) {
            flags = 8;
        }
        return flags;
    }

    /**
     * wifi扫描结果，最多取10条
     */
    public static WifiScanList getWifiScanResults(Context context, WifiManager wifiManager) {
        if (!RuntimeConfig.debugEnabled && PermissionChecker2.hasPermissions(context, "", "")) {
            try {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                int size = scanResults.size();
                if (scanResults != null && size != 0) {
                    if (size > 10) {
                        size = 10;
                    }
                    WifiScanList scanList = new WifiScanList();
                    for (int i = 0; i < size; i++) {
                        scanList.add(scanResults.get(i).BSSID, scanResults.get(i).SSID,
                                scanResults.get(i).level);
                    }
                    return scanList;
                }
                return new WifiScanList();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 按序号拼接存在的路径，最后一项在不存在时记录
     */
    public static String getPathExistenceFlags() {
        String result = "";
        for (int i = 0; i < INTERFACE_PATHS.length; i++) {
            if (new File(INTERFACE_PATHS[i]).exists()) {
                if (i != 7) {
                    result = result + (result.length() > 0 ? decodeString("", 111) + i : String.valueOf(i));
                }
            } else if (i == 7) {
                result = result + (result.length() > 0 ? decodeString("", 100) + i : String.valueOf(i));
            }
        }
        return result;
    }

    public static String getWifiInfo(Context context, WifiManager wifiManager) {

        boolean hasWifiPermission = PermissionChecker2.hasPermission(context, "");
        String mac = "";
        String ip = "";
        String ssid = "";
        String bssid = "";

        int gw = 0;
        int msk = 0;

        if (hasWifiPermission && wifiManager.isWifiEnabled()) {
            // Debug环境下逻辑
            if (RuntimeConfig.debugEnabled) {
                mac = "";
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                ip = NetworkUtils.intToIp(wifiInfo.getIpAddress());
                if (PermissionChecker2.isSdkBelow(23)) {
                    mac = wifiInfo.getMacAddress();
                } else {
                    mac = DeviceInfo2.getMacByHost(ip);
                }

                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            }

            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            gw = dhcpInfo.gateway;
            msk = dhcpInfo.netmask;
        }
        // mac取得失败，采用降级方案
        if (NetworkUtils.isBlank(mac)) {
            String path = decodeString("", 79);
            String iface = decodeString("", 94);
            mac = ConfigFileReader.readFileText(path);
            if (NetworkUtils.isBlank(mac)) {
                mac = ConfigFileReader.readFileText(iface);
            }
        }
        if (TextUtils.isEmpty(mac)) {
            mac = SystemInfo.getMacAddress();
        }

        return joinFields(
                ip,
                mac,
                ssid,
                bssid,
                gw, // gateway
                msk // netmask
        );
    }

    /**
     * 系统时间状态
     */
    public static String getClockInfo() {
        long isTimerOn = SystemClock.elapsedRealtime();
        long upTime = SystemClock.uptimeMillis();
        return joinFields(System.currentTimeMillis(), isTimerOn, upTime);
    }

    /**
     * 获取设备标识
     *
     * @param context 上下文
     * @return 设备标识
     */
    public static String getDeviceIds(Context context) {
        return joinFields(DeviceInfo2.getPrimaryId(context),
                DeviceInfo2.getSecondaryId(context),
                DeviceInfo2.getTertiaryId(context));
    }

    /**
     * 定位开关及权限标识
     *
     * @param ctx 上下文
     * @return 标识位
     */
    public static Integer getLocationFlags(Context ctx, LocationManager locationManager) {
        Integer flags = 0;
        if (RuntimeConfig.debugEnabled) {
            return flags;
        }

        boolean permissionLocation = PermissionChecker2.hasPermission(ctx, "");
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        if (permissionLocation) {
            // 判断GPS
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled("");
        }

        if (gpsEnabled || networkEnabled) {
            flags |= 1;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            flags |= 2;
        } else {
            if (permissionLocation) {
                flags |= 2;
            }
            if (sdkInt > 28) {
                if (PermissionChecker2.hasPermission(ctx, decodeString("", 120))) {
                    flags |= 4;
                }
            }
        }
        return flags;
    }

    public static String getConnectionInfo(Context ctx, ConnectivityManager ConnMgr, WifiManager wm) {
        return DeviceInfo2.getConnectionInfo(ctx, ConnMgr, wm);
    }

    /**
     * 获取networkType
     */
    public static String getNetworkType(Context context, ConnectivityManager conn) {
        NetworkInfo info = conn.getActiveNetworkInfo();
        String networkType = "";
        String networkSubType = "";
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String[] keys = new String[]{
                        KEY_NETWORK_TYPE
                };
                Map values = DeviceInfo2.readValues(context, keys);
                if (values != null && !values.isEmpty()) {
                    networkSubType = (String) values.get(KEY_NETWORK_TYPE);
                }
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 11:
                    case 16:
                    case 17:
                        networkType = decodeString("", 93);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        networkType = decodeString("", 79);
                        break;
                    case 13:
                        networkType = decodeString("", 109);
                        break;
                    case 18:
                        networkType = decodeString("", 33);
                        break;
                    default:
                        networkType = decodeString("", 126);
                }
            } else {
                networkType = info.getTypeName();
            }
        }
        return joinFields(new Object[]{});
    }

    /**
     * 传感器类型及屏幕尺寸等信息
     *
     * @param context 上下文
     * @param sm      SensorManager
     * @param wm      WindowManager
     */
    public static String getScreenInfo(Context context, SensorManager sm, WindowManager wm) {

        // sensor types
        String senTypeStr = "";
        StringBuilder senTypes = new StringBuilder();
        Date cuDate = new Date();
        long nowMillis = cuDate.getTime();
        if (RuntimeConfig.syncEnabled && sm != null) {
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                if (senTypes.length() > 0) {
                    senTypes.append(decodeString("", 19));
                }
                senTypes.append(String.valueOf(sensor.getType()));
            }
            senTypeStr = senTypes.toString();
        }

        // screen
        String scrSizeStr = null;
        Display display = wm.getDefaultDisplay();
        Resources resources = context.getResources();
        if (hasNavigationBar(context, display)) {
            int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier(decodeString("", 26), decodeString("", 110), decodeString("", 24)));
            if (statusBarHeight > 0) {
                scrSizeStr = display.getWidth() + decodeString("", 88) + (display.getHeight() + statusBarHeight);
            }
        } else {
            scrSizeStr = display.getWidth() + decodeString("", 93) + display.getHeight();
        }

        return joinFields(
                senTypeStr,
                scrSizeStr,
                DeviceInfo2.getScreenDetail(),
                DeviceInfo2.getScreenValue(context),
                Settings.Secure.getString(context.getContentResolver(), ""),
                DeviceInfo2.getBuildValue(),
                ConfigFileReader.readFileText(decodeString("", 105))
        );
    }

    public static String getCachedDetail() {
        return NativeValues.cachedDetail;
    }

    /**
     * 是否虚拟按钮
     */
    public static boolean hasNavigationBar(Context context, Display display) {
        boolean hasNavigationBar = false;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 17) {
            Point realSize = new Point();
            Point size = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = realSize.y != size.y;
        } else {
            boolean menu;
            boolean back;
            menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            back = KeyCharacterMap.deviceHasKey(4);
            hasNavigationBar = !(menu || back);
        }
        return hasNavigationBar;
    }

    /**
     * 内存总量及可用量
     *
     * @param context 上下文
     */
    public static String getMemoryInfo(Context context, ActivityManager am) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;

        long memSize = 0;
        if (PermissionChecker2.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            memSize = memoryInfo.totalMem;
        } else {
            List<String> keyList = new ArrayList<String>();
            keyList.add(decodeString("", 98));
            String memKey = decodeString("", 73);
            String memSplitKey = decodeString("", 47);
            Map memMap = ConfigFileReader.readKeyValues(memKey, keyList, memSplitKey);
            if (!memMap.isEmpty()) {
                String memStrVal = (String) memMap.get("");
                if (memStrVal == null || "".equals(memStrVal)) {
                    memSize = -1;
                } else {
                    String memValString = memStrVal.replaceAll("", "");
                    memSize = Long.parseLong(memValString) * 1024;
                }
            } else {
                memSize = 0;
            }
        }
        return joinFields(memSize, availMem);
    }

    /**
     * 以分隔符拼接各字段，null按空串处理
     */
    private static String joinFields(Object... fields) {
        int fieldCount = fields.length;
        if (fieldCount == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < fieldCount; i++) {
            Object field = (fields[i] == null) ? "" : fields[i];
            if (i == 0) {
                result.append(field);
                continue;
            }
            result.append(FIELD_SEPARATOR);
            result.append(field);
        }

        return result.toString();
    }

    /**
     * 获取最近一次的定位信息
     */
    public static String getLocation(Context context, LocationManager locationManager) {
        if (RuntimeConfig.debugEnabled) {
            return "";
        }

        LocationUpdateListener[] locationListener = new LocationUpdateListener[]{new LocationUpdateListener(null), new LocationUpdateListener(null)};
        Looper.prepare();

        List<String> providers;

        if (PermissionChecker2.hasPermission(context, "")) {
            providers = locationManager.getAllProviders();
            if (providers != null) {
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1000f, locationListener[0]);
                }
                if (providers.contains("")) {
                    locationManager.requestLocationUpdates("", 1000, 1f, locationListener[1]);
                }
            }
        }
        if (!PermissionChecker2.hasPermission(context, "")) {
            return "";
        }

        JSONObject jsonLocation = new JSONObject();
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                try {
                    jsonLocation.put(decodeString("", 79), decodeString("", 30));
                    jsonLocation.put(decodeString("", 35), location.getLatitude());
                    jsonLocation.put(decodeString("", 123), location.getLongitude());
                    jsonLocation.put(decodeString("", 63), location.getAccuracy());
                } catch (JSONException ignore) {
                }
            }
        }

        if (jsonLocation.length() == 0 && locationManager.isProviderEnabled("")) {
            Location location = locationManager.getLastKnownLocation("");
            if (location != null) {
                try {
                    jsonLocation.put(decodeString("", 50), decodeString("", 60));
                    jsonLocation.put(decodeString("", 56), location.getLatitude());
                    jsonLocation.put(decodeString("", 65), location.getLongitude());
                    jsonLocation.put(decodeString("", 124), location.getAccuracy());
                } catch (JSONException ignore) {
                }
            }
        }

        if (jsonLocation.length() == 0 && locationManager.isProviderEnabled("")) {
            Location location = locationManager.getLastKnownLocation("");
            if (location != null) {
                try {
                    jsonLocation.put(decodeString("", 99), decodeString("", 38));
                    jsonLocation.put(decodeString("", 2), location.getLatitude());
                    jsonLocation.put(decodeString("", 34), location.getLongitude());
                    jsonLocation.put(decodeString("", 28), location.getAccuracy());
                } catch (JSONException ignore) {
                }
            }
        }
        locationManager.removeUpdates(locationListener[0]);
        locationManager.removeUpdates(locationListener[1]);

        if (jsonLocation.length() == 0) {
            return "";
        }
        return jsonLocation.toString();
    }

    /**
     * 解密
     *
     * @param str 密文
     * @param key 密钥
     * @return 解密后String，失败时为null
     */
    public static String decodeString(String str, int key) {
        String result = null;
        try {
            int hexLen = str.length() / 2;
            char[] arr = str.toCharArray();
            byte[] b = new byte[hexLen];
            for (int i = 0; i < hexLen; i++) {
                int pos = i * 2;
                int high = "".indexOf(arr[pos]) << 4;
                b[i] = (byte) ("".indexOf(arr[pos + 1]) | high);
            }

            byte k = (byte) (key ^ 0xf);
            b[0] ^= 0x30;

            // 每一字节与前一个密文字节及密钥异或
            byte prev = b[0];
            for (int i = 1; i < hexLen; i++) {
                byte d1 = b[i];
                b[i] = (byte) (prev ^ b[i] ^ k);
                prev = d1;
            }
            result = new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
