/*
 * Reports the device's current connection as a CMIMNetworkInfo with a numeric type code,
 * connection flags and signal fields. getNetworkInfo serves the value cached for one second;
 * otherwise it queries ConnectivityManager, through all networks on Android 5.0 and later or
 * through the active network before that. convert maps the platform NetworkInfo to the codes. A
 * singleton instance registered as a broadcast receiver refreshes the cache on connectivity
 * changes and records a delay in pendingDelay, which takePendingDelay hands out once and resets to
 * 0. The statics are shared between the receiver thread and callers, with mLock guarding only
 * pendingDelay.
 */
package com.cmcm.cmim;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import internal.support.callback.SignalStrengthListener;

@SuppressWarnings({"unused", "SameParameterValue"})
public final class CMIMNetworkHelper extends BroadcastReceiver {
    public final static Object mLock = new Object();
    // Wall-clock millisecond time until which cachedInfo may be returned without a fresh query.
    public static volatile long cacheExpiry = 0;
    public volatile static CMIMNetworkInfo cachedInfo = null;
    // 0 means nothing pending; onReceive stores 1000 after a change, 2000 after losing the active
    // network and -1 for a broadcast without an action.
    public static volatile long pendingDelay = 0;
    public static volatile long lastChangeTime = 0;
    // Copied into mobileStrengths of every converted info; nothing in this class changes it from
    // 10000.
    public static volatile int defaultMobileStrength = 10000;
    public static volatile CMIMNetworkHelper instance = null;

    // The read and the reset happen under mLock, so a delay set concurrently is either returned
    // now or kept for the next call.
    public static long takePendingDelay() {
        synchronized (mLock) {
            long ret = pendingDelay;
            pendingDelay = 0;
            return ret;
        }
    }

    // Returns the converted info of the last network in getAllNetworks that is both available and
    // connected, so with WiFi and mobile both up the result depends on list order. Returns null if
    // the context, manager or list is missing, or if no network qualifies.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static CMIMNetworkInfo getInfoFromAllNetworks() {
        // 获取Android 5.0上网方式
        CMIMNetworkInfo ret = null;

        // 获取应用上下文
        Application ctx = CMIMBaseHelper.getInstance().getApplication();
        if (null == ctx) {
            return ret;
        }

        // 获取网络状态管理器
        ConnectivityManager mgr = null;
        // 获取网络列表
        Network[] list = null;
        try {
            // 获取网络状态
            mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != mgr) {
                list = mgr.getAllNetworks();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            mgr = null;
        } catch (Exception e) {
            e.printStackTrace();
            mgr = null;
        } catch (Throwable e) {
            e.printStackTrace();
            mgr = null;
        }

        // the mgr is invalid
        if (null == mgr) {
            return ret;
        }

        // no network list
        if (null == list || 0 >= list.length) {
            return ret;
        }

        // check all the network
        for (Network network : list) {
            // try to get current network state
            NetworkInfo info = null;
            try {
                info = mgr.getNetworkInfo(network);
            } catch (NullPointerException e) {
                e.printStackTrace();
                info = null;
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            } catch (Throwable e) {
                e.printStackTrace();
                info = null;
            }

            // 获取并过滤网络查询结果
            if (null == info
                    || !info.isAvailable()
                    || !info.isConnected()) {
                continue;
            }

            // convert the network data
            ret = convert(info);
        }

        // result
        return ret;
    }

    // Converts getActiveNetworkInfo without checking availability or connection, so a disconnected
    // active network is still returned, with its flags false.
    public static CMIMNetworkInfo getActiveNetworkState() {
        // 获取应用上下文
        Application ctx = CMIMBaseHelper.getInstance().getApplication();
        if (null == ctx) {
            return null;
        }

        // 获取网络状态管理器
        ConnectivityManager mgr = null;
        // 获取当前网络信息
        NetworkInfo info = null;
        try {
            // 获取网络状态
            mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != mgr) {
                info = mgr.getActiveNetworkInfo();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            info = null;
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        } catch (Throwable e) {
            e.printStackTrace();
            info = null;
        }

        // invalid network info
        if (null == info) {
            return null;
        }

        // convert the network data
        return convert(info);
    }

    // Returns the WiFi RSSI, or a code for where the lookup stopped: 10000 for no application,
    // 10001 for no application context, 10002 for no WifiManager, 10003 for no connection info,
    // and -10010 or -10011 when the lookup throws.
    public static int getWifiRssi() {
        Application ctx = CMIMBaseHelper.getInstance().getApplication();
        if (null == ctx) {
            return 10000;
        }

        Context ctx1 = ctx.getApplicationContext();
        if (null == ctx1) {
            return 10001;
        }

        WifiInfo info = null;
        try {
            WifiManager mgr = (WifiManager) ctx1.getSystemService(Context.WIFI_SERVICE);
            if (null == mgr) {
                return 10002;
            }

            info = mgr.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return -10010;
        } catch (Throwable e) {
            e.printStackTrace();
            return -10011;
        }

        if (null == info) {
            return 10003;
        }

        int ret = -999;
        // The int goes through a string and back; -999 remains only if parsing that string fails.
        String str = info.getRssi() + "";
        if (!str.isEmpty()) {
            try {
                ret = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 返回数值
        return ret;
    }

    // Overwrites any value not yet taken, so takePendingDelay returns only the latest one.
    public static void setPendingDelay(int millis) {
        synchronized (mLock) {
            pendingDelay = millis;
        }
    }

    // Every branch of the switch sets type, so the initial 0 never survives; 0 only appears in the
    // blank info that getNetworkInfo builds. WiFi gives 1, the listed mobile subtypes give 2, 3 or
    // 4, an unknown subtype gives -1, other subtypes give subtype + 1000, and other network types
    // give platform type + 2000, so TYPE_ETHERNET (9) gives 2009. getWifiRssi runs for every
    // network converted, whatever its type.
    public static CMIMNetworkInfo convert(NetworkInfo info) {
        if (info == null) {
            return null;
        }

        CMIMNetworkInfo ret = new CMIMNetworkInfo();
        // 默认未知网络
        ret.type = 0;
        ret.available = info.isAvailable();
        ret.connected = info.isConnected();
        ret.wifiStrengths = getWifiRssi();
        ret.mobileStrengths = defaultMobileStrength;

        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: { // WIFI
                // 网络类型为WIFI
                ret.type = 1;
                break;
            }
            case ConnectivityManager.TYPE_MOBILE: { // 移动蜂窝网络
                // 按子类型区分
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // 网络类型为2G
                        ret.type = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // 网络类型为3G
                        ret.type = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 网络类型为4G
                        ret.type = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        // 未知
                        ret.type = -1;
                        break;
                    default: {
                        // 扩展类型
                        ret.type = info.getSubtype() + 1000;
                        break;
                    }
                }
                break;
            }
            default: {
                ret.type = info.getType() + 2000;
                break;
            }
        }

        // 返回结果
        return ret;
    }

    // 监听手机信号强度
    public static int listenPhoneState(Context ctx) {
        // Falls back to the application context when ctx is null. Returns 10000, 10001 or 10002
        // when the application, its context or the TelephonyManager is missing, and 0 after
        // registering a new SignalStrengthListener for signal-strength changes.
        Application app = null;
        if (null == ctx) {
            // 获取应用程序上下文
            app = CMIMBaseHelper.getInstance().getApplication();
            if (null == app) {
                return 10000;
            }

            ctx = app.getApplicationContext();
            if (null == ctx) {
                return 10001;
            }
        }

        // 获取电话管理器
        TelephonyManager mgr = (TelephonyManager) ctx.getSystemService
                (Context.TELEPHONY_SERVICE);
        if (null == mgr) {
            return 10002;
        }

        // 监听信号强度
        mgr.listen(new SignalStrengthListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // default
        return 0;
    }

    public static CMIMNetworkHelper getInstance() {
        if (null == instance) {
            synchronized (CMIMNetworkHelper.class) {
                if (null == instance) {
                    instance = new CMIMNetworkHelper();
                }
            }
        }
        return instance;
    }

    // Registers the singleton for CONNECTIVITY_ACTION broadcasts; a null context is ignored.
    public static void registerConnectivityReceiver(final Context CONTEXT) {
        if (null == CONTEXT) {
            return;
        }

        // 注册监听网络状态的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // 注册广播监听
        CONTEXT.registerReceiver(getInstance(), filter);
    }

    // Unless update is true, a non-null cached value is returned while the current time is before
    // cacheExpiry. The expiry is pushed one second ahead before querying, so a query at 5000 makes
    // calls before 6000 reuse its result, and a concurrent caller in between may get the previous
    // cachedInfo. Never returns null: a failed query yields a blank info with type 0 and both
    // flags false.
    public static CMIMNetworkInfo getNetworkInfo(boolean update) {
        // 缓存未过期时直接返回
        CMIMNetworkInfo current = cachedInfo;
        if (System.currentTimeMillis() < cacheExpiry
                && current != null && !update) {
            return current;
        }

        // 延缓查询到下一次
        cacheExpiry = System.currentTimeMillis() + 1000;

        // 检测Android版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获取Android 5.0上网方式
            current = getInfoFromAllNetworks();
        } else {
            // 获取Android 5.0以下版本的上网方式
            current = getActiveNetworkState();
        }

        // default
        if (current == null) {
            current = new CMIMNetworkInfo();
        }
        cachedInfo = current;

        // 返回打开信息
        return current;
    }

    // When the active network is lost, this only stamps lastChangeTime and sets a 2000 ms delay,
    // leaving cachedInfo in place until it expires. A live network replaces the cache, extends it
    // by one second and sets a 1000 ms delay. Other actions are ignored.
    @Override
    public void onReceive(final Context CONTEXT, final Intent INTENT) {
        // 获取接收到广播事件
        String action = INTENT.getAction();
        if (null == action || 0 >= action.length()) {
            setPendingDelay(-1);
            return;
        }

        // 网络连接变化广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = null;
            ConnectivityManager mgr = (ConnectivityManager) CONTEXT
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != mgr) {
                info = mgr.getActiveNetworkInfo();
            }

            // 检测网络是否可用
            if (info == null) {
                CMIMCore.writeLogContent(true, "CMIM_NETWORK_STATE_CHANGE_DISABLED!");
                lastChangeTime = System.currentTimeMillis();
                setPendingDelay(2000);
                return;
            }

            // 缓存查询结果
            cacheExpiry = System.currentTimeMillis() + 1000;
            lastChangeTime = System.currentTimeMillis();
            CMIMNetworkInfo converted = convert(info);
            cachedInfo = converted;

            // 需要通知连接状态变更
            setPendingDelay(1000);

            // 写入日志
            if (null != converted) {
                CMIMCore.writeLogContent(true,
                        "CMIM_NETWORK_STATE_CHANGED "
                                + converted.type
                                + "/" + converted.connected
                                + "/" + converted.available);
            } else {
                CMIMCore.writeLogContent(true, "CMIM_NETWORK_STATE_CHANGED_UNKNOW");
            }
        }
    }

    // type holds convert's code; wifiStrengths and mobileStrengths may hold getWifiRssi's failure
    // codes or the 10000 default rather than signal readings.
    public static class CMIMNetworkInfo {
        public int type;
        public boolean available;
        public boolean connected;
        public int wifiStrengths;
        public int mobileStrengths;

        /**
         * True only when both connected and available hold, so a blank instance reports false.
         */
        public boolean isAvailable() {
            return connected && available;
        }
    }
}
