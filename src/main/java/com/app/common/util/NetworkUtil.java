/*
 * Reports network state from the NetworkInfo that NetworkMonitor supplies, mapping it to connected
 * or available flags and to small integer type codes, and reads the DNS servers from system
 * properties. The Context parameters are at most null-checked and are never used to query the
 * system.
 */
package com.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = NetworkMonitor.getNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Returns 1 for Wi-Fi and 0 for mobile. It returns 100 for a null context, a missing or
     * unavailable network, or any other network type such as Ethernet.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 100;
        }

        NetworkInfo ni = NetworkMonitor.getNetworkInfo();

        if (ni != null && ni.isAvailable()) {
            int networkType = ni.getType();
            switch (networkType) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                case ConnectivityManager.TYPE_MOBILE:
                    return 0;
                default:
                    return 100;
            }
        }

        return 100;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        NetworkInfo networkInfo = NetworkMonitor.getNetworkInfo();
        return networkInfo != null ? networkInfo.isAvailable() : false;

    }


    /**
     * 网络类型
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }


    /**
     * @param ctx
     * @return String
     * @description 获取系统分配给当前连接的dns服务器地址信息
     */
    public static String getDnsServers(Context ctx) {
        // On any exception the result becomes "dns = " plus the exception message, so callers
        // always get a string instead of an error.
        String result = "";
        try {
            // SystemProperties is not public API, so it is reached through reflection, and its
            // static get(String) is invoked with a null receiver.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            ArrayList<String> servers = new ArrayList<String>();
            String[] dns = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (int i = 0; i < dns.length; i++) {
                String ip = (String) method.invoke(null, dns[i]);
                // Empty and repeated values are skipped, so if net.dns1 and net.dns2 hold the same
                // address it appears only once.
                if (ip != null && !"".equals(ip) && !servers.contains(ip)) {
                    servers.add(ip);
                }
            }

            for (String ip : servers) {
                // Every address is followed by two spaces, so a non-empty result ends with a
                // trailing separator.
                result += ip + "  ";
            }
            String debug = " result == " + result;

        } catch (Exception e) {
            e.printStackTrace();
            result = "dns = " + e.getMessage();
        }

        return result;
    }
}
