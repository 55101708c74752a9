/*
 * Holds one static delegate that supplies network settings and receives logs and reports. Each
 * setting getter falls back to a built-in default while no delegate is set. onNetworkChanged
 * counts network switches and clears the checker registry, the IP status cache and the DNS cache.
 * The report methods read the current settings through the same getters and pass them to the
 * delegate, so a missing delegate makes them no-ops.
 */
package app.net;

import com.app.network.dns.IPStatusCache;

import app.net.dns.DnsCache;
import app.network.checker.CheckerRegistry;

import java.util.concurrent.TimeUnit;

/**
 * Bridge between network module and app module.
 */
public final class NetworkModule {

    /**
     * Null until setDelegate is called; every getter except getNetworkChangeCount checks it and
     * uses its default when null.
     */
    public static NetworkDelegate delegate;

    /**
     * Counts calls to onNetworkChanged since the class was loaded.
     */
    public static int networkChangeCount = 0;

    public static boolean isDnsEnabled() {
        return delegate == null ? false : delegate.isDnsEnabled();
    }

    public static String getDomainGroup(String host) {
        return delegate == null ? "common" : delegate.getDomainGroup(host);
    }

    /**
     * Default is 50. CheckerRegistry passes this value to a BackoffTimer with TimeUnit.SECONDS, so
     * there it is read as seconds. The delegate's int is widened to long.
     */
    public static long getPingTimeout() {
        return delegate == null ? 50 : delegate.getPingTimeout();
    }

    /**
     * Converts the expiry from seconds to nanoseconds: the default 2 * 60 * 60 = 7200 s becomes
     * 7,200,000,000,000 ns.
     */
    public static long getLocalDnsExpireNanos() {
        long expire = delegate == null ? 2 * 60 * 60 : delegate.getLocalDnsExpireSeconds();
        return TimeUnit.SECONDS.toNanos(expire);
    }

    public static long getLocalDnsExpireSeconds() {
        return delegate == null ? 2 * 60 * 60 : delegate.getLocalDnsExpireSeconds();
    }

    public static int getMaxFailCount() {
        return delegate == null ? 5 : delegate.getMaxFailCount();
    }

    public static int getNetworkChangeCount() {
        return networkChangeCount;
    }

    /**
     * Unlike most flags here, this defaults to false when no delegate is set.
     */
    public static boolean isNetworkAuthorized() {
        return delegate != null && delegate.isAuthorized();
    }

    public static boolean isNetworkCheckEnabled() {
        return delegate == null ? true : delegate.isNetworkCheckEnabled();
    }

    /**
     * Reads the delegate's isTcpEnabled flag and defaults to true.
     */
    public static boolean isRetryEnabled() {
        return delegate == null ? true : delegate.isTcpEnabled();
    }

    public static boolean isLocalDnsEnabled() {
        return delegate == null ? true : delegate.isLocalDnsEnabled();
    }

    /**
     * Backed by the delegate's heartbeat flag.
     */
    public static boolean isPingEnabled() {
        return delegate == null ? true : delegate.isHeartbeatEnabled();
    }

    public static boolean isFastFailEnabled() {
        return delegate == null ? true : delegate.isFastFailEnabled();
    }

    public static void logInfo(String msg) {
        if (delegate != null) {
            delegate.logInfo(msg);
        }
    }

    /**
     * The counter is bumped first. Registry checkers are then stopped and removed, the IP status
     * and DNS caches are emptied, and the change is logged. Logging does nothing without a
     * delegate.
     */
    public static void onNetworkChanged() {
        networkChangeCount ++;
        CheckerRegistry.getInstance().clearAll();
        IPStatusCache.getInstance().clearCache();
        DnsCache.getInstance().clear();
        logInfo("NETWORK_KEY_POINT 网络类型改变");
    }

    public static void reportLaunch(String host) {
        if (delegate == null) {
            return;
        }
        // Positional mapping: the interface's isHeartbeatEnabled receives the ping flag and
        // isTcpEnabled receives the fast-fail flag. isCheckEnabled receives the network-check flag
        // and isOkTcpEnabled receives the retry flag. The expiry is passed in seconds.
        delegate.reportLaunch(host, isLocalDnsEnabled(), isPingEnabled(), isFastFailEnabled(), isNetworkCheckEnabled(), isRetryEnabled(), getMaxFailCount(), getLocalDnsExpireSeconds());
    }

    public static void reportExit(String host) {
        if (delegate == null) {
            return;
        }
        // Same argument order and units as reportLaunch.
        delegate.reportExit(host, isLocalDnsEnabled(), isPingEnabled(), isFastFailEnabled(), isNetworkCheckEnabled(), isRetryEnabled(), getMaxFailCount(), getLocalDnsExpireSeconds());
    }

    public static void reportFailure(String host, String ip, String reason) {
        if (delegate == null) {
            return;
        }
        delegate.reportFailure(host, ip, reason);
    }

    /**
     * Replaces any earlier delegate; passing null restores all defaults. A non-null delegate is
     * queried once here for its max fail count and DNS expiry, only to log them.
     */
    public static void setDelegate(NetworkDelegate networkDelegate) {
        NetworkModule.delegate = networkDelegate;
        if (networkDelegate != null) {
            networkDelegate.logInfo("NetworkModule. Max fail count is : " + networkDelegate.getMaxFailCount());
            networkDelegate.logInfo("NetworkModule. Local dns expire is : " + networkDelegate.getLocalDnsExpireSeconds());
        }
    }

    /**
     * getPingTimeout returns int here; NetworkModule widens it to long.
     */
    public interface NetworkDelegate {
        boolean isDnsEnabled();

        String getDomainGroup(String host);

        int getPingTimeout();

        long getLocalDnsExpireSeconds();

        int getMaxFailCount();

        boolean isHeartbeatEnabled();

        boolean isFastFailEnabled();

        boolean isTcpEnabled();

        boolean isAuthorized();

        boolean isNetworkCheckEnabled();

        boolean isLocalDnsEnabled();

        void logInfo(String msg);

        void reportLaunch(String key, boolean isLocalDnsEnabled, boolean isHeartbeatEnabled, boolean isTcpEnabled, boolean isCheckEnabled, boolean isOkTcpEnabled, int maxFailOpenPingCount, long maxLocalDnsCacheAliveTime);

        void reportExit(String key, boolean isLocalDnsEnabled, boolean isHeartbeatEnabled, boolean isFastFailEnabled, boolean isCheckEnabled, boolean isOkTcpEnabled, int maxFailOpenPingCount, long maxLocalDnsCacheAliveTime);

        void reportFailure(String host, String ip, String msg);
    }
}
