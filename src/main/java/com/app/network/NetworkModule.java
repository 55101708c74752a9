/*
 * Gives the networking code a single static entry point for its settings, logging and failure
 * reports, all delegated to one host-supplied NetworkModuleI. Until setNetworkModuleI is called
 * with a non-null value, each setting falls back to the constants here, logging is dropped,
 * reports are skipped, capture checks and authorization return false, and the domain type is
 * "common". The report methods gather the current effective DNS and HTTP/2 settings so the host
 * gets them with every event. onNetworkTypeChanged bumps a shared network id and clears the
 * heartbeat and DNS state.
 */
package com.app.network;

import com.app.network.dns.DnsHeartbeatManager;
import com.app.network.dns.DnsResultCacheHolder;
import com.app.network.heartbeat.HeartbeatManager;

import java.util.concurrent.TimeUnit;

/**
 * 使用方法：
 * 在application初始化的时候调用 NetworkModule.setNetworkModuleI
 */

public final class NetworkModule {
    // 运行状态
    public static NetworkModuleI moduleInterface;
    /**
     * Only changes in onNetworkTypeChanged, so a caller can keep the value and compare it later to
     * tell whether the network type changed meanwhile.
     */
    public static int networkId;

    public static final String TAG = "NetworkModule";
    public static final String TAG_FOR_TEST = "NETWORK_KEY_POINT";

    // dns设置
    public static final boolean ENABLED_HTTP2 = true;
    public static final boolean ENABLED_LOCAL_DNS = true;
    public static final boolean ENABLED_SYSTEM_DNS = true;
    public static final boolean ENABLED_GA_DNS = true;
    public static final boolean ENABLED_GOOLE_HTTP_DNS = true;
    /**
     * 2 * 60 * 60 = 7200 seconds, that is two hours.
     */
    public static final long LOCAL_DNS_EXPIRE_SECOND = 2 * 60 * 60L;
    public static final int FAIL_COUNT_PER_IP = 5;
    public static final long MAX_FAIL_HTTP2 = 200;

    /**
     * Messages written before the host interface is set are lost rather than buffered.
     */
    public static void logd(String str) {
        if (moduleInterface != null) {
            moduleInterface.logd(str);
        }
    }

    /**
     * 判断是否可以抓包
     */
    public static boolean canHttpsPackCapture() {
        if (moduleInterface == null) {
            return false;
        }
        return moduleInterface.isDebug();
    }

    /**
     * 获得域名对应的DNS的domainType
     */
    public static String getDomainTypeKey(String host) {
        if (moduleInterface == null) {
            return "common";
        }
        return moduleInterface.getDomainTypeKey(host);
    }

    public static boolean isAuthorized() {
        return moduleInterface != null && moduleInterface.isAuthorized();
    }

    public static boolean isEnabledHttp2() {
        if (moduleInterface == null) {
            return ENABLED_HTTP2;
        }
        return moduleInterface.isEnabledHttp2();
    }

    public static boolean isEnabledLocalDns() {
        if (moduleInterface == null) {
            return ENABLED_LOCAL_DNS;
        }
        return moduleInterface.isEnabledLocalDns();
    }

    public static boolean isEnabledSystemDns() {
        if (moduleInterface == null) {
            return ENABLED_SYSTEM_DNS;
        }
        return moduleInterface.isEnabledSystemDns();
    }

    public static boolean isEnabledGADns() {
        if (moduleInterface == null) {
            return ENABLED_GA_DNS;
        }
        return moduleInterface.isEnabledGADns();
    }

    public static boolean isEnabledGoogleDns() {
        if (moduleInterface == null) {
            return ENABLED_GOOLE_HTTP_DNS;
        }
        return moduleInterface.isEnabledGoogleDns();
    }

    public static long getLocalDnsExpireSecond() {
        if (moduleInterface == null) {
            return LOCAL_DNS_EXPIRE_SECOND;
        }
        return moduleInterface.getLocalDnsExpireSecond();
    }

    /**
     * Uses the same source as getLocalDnsExpireSecond; with the default, 7200 seconds become
     * 7,200,000,000,000 nanoseconds, and TimeUnit saturates at Long.MAX_VALUE instead of
     * overflowing.
     */
    public static long getLocalDnsExpireNano() {
        long localDnsExpireSecond = LOCAL_DNS_EXPIRE_SECOND;
        if (moduleInterface != null) {
            localDnsExpireSecond = moduleInterface.getLocalDnsExpireSecond();
        }
        return TimeUnit.SECONDS.toNanos(localDnsExpireSecond);
    }

    public static int getMaxFailCountPerIp() {
        if (moduleInterface == null) {
            return FAIL_COUNT_PER_IP;
        }
        return moduleInterface.getMaxFailCountPerIp();
    }

    public static long getHeartBeatInterval() {
        if (moduleInterface == null) {
            // Default used before the host interface is set; the unit is whatever the host's
            // getHeartBeatInterval uses.
            return 50;
        }
        return moduleInterface.getHeartBeatInterval();
    }

    public static int getNetworkId() {
        return networkId;
    }

    public static void reportNetworkPoor(String type) {
        if (moduleInterface == null) {
            return;
        }
        // Each getter here is read again at report time, so the host gets the values now in
        // effect, not the ones logged at setup.
        moduleInterface.reportNetworkPoor(type, isEnabledHttp2(), isEnabledLocalDns(), isEnabledSystemDns(),
                isEnabledGADns(), isEnabledGoogleDns(), getMaxFailCountPerIp(), getLocalDnsExpireSecond());
    }

    /**
     * The field is assigned before logging, so the logd calls below already go through the new
     * interface.
     */
    public static void setNetworkModuleI(NetworkModuleI networkModuleI) {
        moduleInterface = networkModuleI;
        if (networkModuleI != null) {
            logd("NetworkModule. Max fail count is : " + networkModuleI.getMaxFailCountPerIp());
            logd("NetworkModule. Local dns expire is : " + networkModuleI.getLocalDnsExpireSecond());
        }
    }

    public interface NetworkModuleI{
        boolean isDebug();

        void logd(String str);

        int getHeartBeatInterval();

        String getDomainTypeKey(String host);

        boolean isAuthorized();

        boolean isEnabledHttp2();

        boolean isEnabledLocalDns();

        boolean isEnabledSystemDns();

        boolean isEnabledGADns();

        boolean isEnabledGoogleDns();

        int getMaxFailCountPerIp();

        long getLocalDnsExpireSecond();

        void reportNetworkPoor(String type, boolean http2Enabled, boolean localDnsEnabled, boolean systemDnsEnabled,
                               boolean gaDnsEnabled, boolean googleDnsEnabled, int failCount, long localDnsExpire);

        /**
         * DNS全部被封禁
         */
        void reportAllDNSResultBlack(String configVersion, boolean http2Enabled, boolean localDnsEnabled, boolean systemDnsEnabled,
                                     boolean gaDnsEnabled, boolean googleDnsEnabled, int failCount, long localDnsExpire);

        void reportConReused(int hostId, int targetId);

        void reportSSLFailed(String host, String ip, String message);
    }

    /**
     * Same pattern as reportNetworkPoor, but the first parameter feeds the interface's
     * configVersion argument.
     */
    public static void reportAllDNSResultBlack(String type) {
        if (moduleInterface == null) {
            return;
        }
        moduleInterface.reportAllDNSResultBlack(type, isEnabledHttp2(), isEnabledLocalDns(), isEnabledSystemDns(),
                isEnabledGADns(), isEnabledGoogleDns(), getMaxFailCountPerIp(), getLocalDnsExpireSecond());
    }

    public static void reportConReused(int hostId, int targetId) {
        if (moduleInterface == null) {
            return;
        }
        moduleInterface.reportConReused(hostId, targetId);
    }

    public static void reportSSLFailed(String host, String ip, String message) {
        if (moduleInterface == null) {
            return;
        }

        moduleInterface.reportSSLFailed(host, ip, message);
    }

    public static void stopAllHeartbeat() {
        HeartbeatManager.getInstance().stopAll();
    }

    /**
     * 网络类型改变时，更新网络编号并重置心跳与DNS缓存
     */
    public static void onNetworkTypeChanged() {
        // The id is bumped first so that any code comparing ids sees the change before the
        // heartbeats stop and the DNS cache is cleared.
        networkId++;
        HeartbeatManager.getInstance().stopAll();
        DnsHeartbeatManager.getInstance().stopAll();
        // Empties the cache shared by every host, so the next lookups must resolve again on the
        // new network.
        DnsResultCacheHolder.getInstance().cache.clear();
        logd(TAG_FOR_TEST + " 网络类型改变");
    }

}
