/*
 * Static facade that hands configuration queries, logging and event reporting to a pluggable
 * NetworkModuleI installed through setImpl. While none is installed, each getter returns a fixed
 * default (enabled flags true, 5 failures, 7200 s DNS expiry, 50 ping timeout, "common" channel),
 * isDebug and isAuthorized return false, and reporting calls do nothing; logMessage still writes
 * to logcat. onNetworkChanged is the one method that acts on other components: it bumps networkId
 * and empties the checker and IP caches. mImpl and networkId are static state shared by every
 * caller.
 */
package com.cm.network;

import android.util.Log;

import com.cm.network.checker.CheckerManager;
import com.cm.network.dns.ConnectingIPCache;
import com.cm.network.dns.IPStatusCache;

import java.util.concurrent.TimeUnit;

/**
 * Network module, allows to check some status or config params.
 *
 */
public final class NetworkModule {
    public static final String TAG = "NetworkModule";
    /**
     * Null means "use the defaults"; being public, it can also be assigned directly, which skips
     * the logging done in setImpl.
     */
    public static NetworkModuleI mImpl = null;
    /**
     * Starts at 0 and is only incremented by onNetworkChanged, so comparing values from
     * getNetworkId tells whether a network change happened in between.
     */
    public static int networkId;

    public static boolean isEnabled() {
        if (mImpl == null) return true;
        return mImpl.isEnabled();
    }

    public static int getMaxFailCount() {
        if (mImpl == null) return 5;
        return mImpl.getMaxFailCount();
    }

    public static boolean isIpv6Enabled() {
        if (mImpl == null) return true;
        return mImpl.isIpv6Enabled();
    }

    public static boolean isHttp2Enabled() {
        if (mImpl == null) return true;
        return mImpl.isHttp2Enabled();
    }

    public static boolean isDebug()    {
        if (mImpl == null) return false;
        return mImpl.isDebug();
    }

    public static boolean isHeartbeatEnabled() {
        if (mImpl == null) return true;
        return mImpl.isHeartbeatEnabled();
    }

    /**
     * Unlike the other flags, this defaults to false when no implementation is set.
     */
    public static boolean isAuthorized() {
        return mImpl != null && mImpl.isAuthorized();
    }

    public static String getChannel(String hostName) {
        if (mImpl == null) return "common";
        return mImpl.getChannel(hostName);
    }

    /**
     * Logcat output happens whether or not an implementation is installed; forwarding comes
     * second.
     */
    public static void logMessage(String message) {
        Log.d(TAG, message);
        if (mImpl != null) {
            mImpl.logMessage(message);
        }
    }

    public static void logDetail(String hostName, String countryCode, String serverIp) {
        if (mImpl == null) {
            return;
        }
        mImpl.logDetail(hostName, countryCode, serverIp);
    }

    /**
     * Sends a snapshot of the current settings with the hostname; since mImpl is non-null here,
     * each value comes from the implementation rather than from the defaults.
     */
    public static void recordEventWithUpload(String hostname) {
        if (mImpl == null) {
            return;
        }
        mImpl.recordEventWithUpload(hostname, isHttp2Enabled(),
                isIpv6Enabled(), isHeartbeatEnabled(),
                isEnabled(), isDnsCheckEnabled(), getMaxFailCount(), getLocalDnsExpire());
    }

    /**
     * Same snapshot as recordEventWithUpload, passed to the implementation's recordEvent instead.
     */
    public static void recordEvent(String hostname) {
        if (mImpl == null) {
            return;
        }
        mImpl.recordEvent(hostname, isHttp2Enabled(),
                isIpv6Enabled(), isHeartbeatEnabled(),
                isEnabled(), isDnsCheckEnabled(), getMaxFailCount(), getLocalDnsExpire());
    }

    /**
     * Passing null restores the defaults; a non-null impl has its fail count and DNS expiry logged
     * through itself.
     */
    public static void setImpl(NetworkModuleI impl) {
        mImpl = impl;

        if (impl != null) {
            impl.logMessage(TAG + ". Max fail count is : " + impl.getMaxFailCount());
            impl.logMessage(TAG + ". Local dns expire is : " + impl.getLocalDnsExpire());
        }
    }

    public static long getLocalDnsExpire() {
        if (mImpl == null) {
            return 7200;
        }
        return mImpl.getLocalDnsExpire();
    }

    public static boolean isDnsCheckEnabled() {
        if (mImpl == null) {
            return true;
        }
        return mImpl.isDnsCheckEnabled();
    }

    /**
     * Converts the DNS expiry from seconds to nanoseconds, e.g. the default 7200 s gives
     * 7,200,000,000,000 ns.
     */
    public static long getTimeoutNanos() {
        long defTimeout = getLocalDnsExpire();
        return TimeUnit.SECONDS.toNanos(defTimeout);
    }

    public static void notifyStatus(int oldStatus, int newStatus) {
        if (mImpl == null) {
            return;
        }
        mImpl.notifyStatus(oldStatus, newStatus);
    }

    /**
     * Increments the id first, then stops and drops all heartbeat checkers, then empties both IP
     * caches, so no state from the previous network survives.
     */
    public static void onNetworkChanged() {
        networkId++;
        CheckerManager.getInstance().clear();

        IPStatusCache.getInstance().clear();
        ConnectingIPCache.getInstance().clear();

        logMessage("NETWORK_KEY_POINT 网络类型改变");
    }

    public static int getNetworkId() {
        return networkId;
    }

    public static long getPingTimeout() {
        if (mImpl == null) {
            return 50L;
        }
        // The interface returns an int, widened here to long.
        return mImpl.getPingTimeout();
    }

    /**
     * Host-supplied implementation; NetworkModule calls it only after checking that it is set.
     */
    public interface NetworkModuleI {
        boolean isEnabled();
        boolean isHttp2Enabled();

        boolean isDebug();

        boolean isIpv6Enabled();

        int getMaxFailCount();

        boolean isHeartbeatEnabled();

        boolean isAuthorized();

        String getChannel(String hostName);

        void logMessage(String message);

        void logDetail(String hostName, String countryCode, String serverIp);

        void recordEventWithUpload(String hostname, boolean http2Enabled, boolean isIpv6Enabled,
                                   boolean heartBeatEnabled, boolean isEnabled,
                                   boolean dnsCheckEnabled, int maxFailCount, long expire);

        void recordEvent(String hostname, boolean http2Enabled, boolean isIpv6Enabled,
                                   boolean heartBeatEnabled, boolean isEnabled,
                                   boolean dnsCheckEnabled, int maxFailCount, long expire);

        long getLocalDnsExpire();

        boolean isDnsCheckEnabled();

        void notifyStatus(int oldStatus, int newStatus);

        int getPingTimeout();
    }
}
