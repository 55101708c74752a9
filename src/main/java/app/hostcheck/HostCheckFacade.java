/*
 * Host-check callers reach the app only through these static methods, which read the static
 * delegate field at call time. Before setDelegate runs, queries return fallbacks: null for strings
 * and the context, false for booleans, 1 for the interval and 70 for the fail percent. Reports and
 * actions do nothing in that state. Replacing the delegate takes effect on the next call.
 */
package app.hostcheck;

import android.content.Context;

import app.net.callback.ResultCallback;
import com.app.http.check.HostCheckConnectReport;

import java.io.File;

/**
 * Static entry points that forward to the installed delegate, with fixed defaults while none is set.
 */
public class HostCheckFacade {

    /**
     * Public and static: shared by every caller, null until set, and any direct assignment works
     * like setDelegate.
     */
    public static HostCheckDelegate delegate;

    /**
     * Contract the app implements; the facade adds nothing to it beyond null checks and fallbacks.
     */
    public interface HostCheckDelegate {
        String getCheckUrl();

        int getCheckInterval();

        void checkHosts(String hosts, ResultCallback callback, boolean force);

        int getFailPercent();

        void saveLastCheckTime(long time);

        Context getContext();

        void reportCheckTime(long time, long toastTime);

        boolean isTipEnabled();

        void reportNetworkResult(int result);

        String getClientId();

        void reportError(String host, String ip, Exception error, long time, HostCheckConnectReport.ConnectState state, String errorDetail);

        boolean isLoggedIn();

        void reportDnsResult(String host, String ip, String newHost, String replaceId, String dnsType, String dnsServer);

        void reportCheck(String host, String ip, int id, String url, boolean ok, long time, boolean toast, HostCheckConnectReport.ConnectState state, int httpCode, String error);

        boolean verifyFile(File file, String timestamp);

        void logDebug(String tag, String message);

        void reportFailCount(String host, int failCount, int totalCount, int errorCode, String errorText);

        void showToastTip(int type);

        boolean isCheckDisabled();
    }

    /**
     * Passing null brings back the fallback behaviour.
     */
    public static void setDelegate(HostCheckDelegate delegate) {
        HostCheckFacade.delegate = delegate;
    }

    public static String getCheckUrl() {
        return delegate == null ? null : delegate.getCheckUrl();
    }

    public static int getCheckInterval() {
        return delegate == null ? 1 : delegate.getCheckInterval();
    }

    public static void checkHosts(String hosts, ResultCallback callback, boolean force) {
        if (delegate != null) {
            // With no delegate the callback is never passed on, so a caller waiting on it never
            // gets a result.
            delegate.checkHosts(hosts, callback, force);
        }
    }

    public static int getFailPercent() {
        return delegate == null ? 70 : delegate.getFailPercent();
    }

    public static void saveLastCheckTime(long time) {
        if (delegate != null) {
            delegate.saveLastCheckTime(time);
        }
    }

    public static Context getContext() {
        // Callers must handle null here while no delegate is set.
        return delegate == null ? null : delegate.getContext();
    }

    public static void reportCheckTime(long time, long toastTime) {
        if (delegate != null) {
            delegate.reportCheckTime(time, toastTime);
        }
    }

    public static boolean isTipEnabled() {
        // The && short-circuits, so with no delegate the result is false and the delegate is never
        // called.
        return delegate != null && delegate.isTipEnabled();
    }

    public static void reportNetworkResult(int result) {
        if (delegate != null) {
            delegate.reportNetworkResult(result);
        }
    }

    public static String getClientId() {
        return delegate == null ? null : delegate.getClientId();
    }

    public static void reportError(String host, String ip, Exception error, long time, HostCheckConnectReport.ConnectState state, String errorDetail) {
        if (delegate != null) {
            delegate.reportError(host, ip, error, time, state, errorDetail);
        }
    }

    public static boolean isLoggedIn() {
        return delegate != null && delegate.isLoggedIn();
    }

    public static void reportDnsResult(String host, String ip, String newHost, String replaceId, String dnsType, String dnsServer) {
        if (delegate != null) {
            delegate.reportDnsResult(host, ip, newHost, replaceId, dnsType, dnsServer);
        }
    }

    public static void reportCheck(String host, String ip, int id, String url, boolean ok, long time, boolean toast, HostCheckConnectReport.ConnectState state, int httpCode, String error) {
        if (delegate != null) {
            delegate.reportCheck(host, ip, id, url, ok, time, toast, state, httpCode, error);
        }
    }

    public static boolean verifyFile(File file, String timestamp) {
        // With no delegate no upload happens and the result is false.
        return delegate != null && delegate.verifyFile(file, timestamp);
    }

    public static void logDebug(String tag, String message) {
        if (delegate != null) {
            delegate.logDebug(tag, message);
        }
    }

    public static void reportFailCount(String host, int failCount, int totalCount, int errorCode, String errorText) {
        if (delegate != null) {
            delegate.reportFailCount(host, failCount, totalCount, errorCode, errorText);
        }
    }

    public static void showToastTip(int type) {
        if (delegate != null) {
            delegate.showToastTip(type);
        }
    }

    public static boolean isCheckDisabled() {
        // False with no delegate, so checks count as enabled unless a delegate reports otherwise.
        return delegate != null && delegate.isCheckDisabled();
    }
}
