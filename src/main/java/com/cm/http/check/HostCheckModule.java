/*
 * Static facade that forwards host-check calls (readiness, connectivity, test URL, timeout,
 * logging, reporting, async checks and file verification) to the HostCheckModuleI stored in mImpl.
 * Every method first checks mImpl for null. When it is unset, the method does nothing or returns a
 * fixed fallback: false for booleans, null for strings and the context, and 70 for the timeout.
 * mImpl must be assigned before any call that should have an effect, because earlier calls are
 * dropped rather than queued.
 */
package com.cm.http.check;

import android.content.Context;

import com.cm.common.common.AsyncActionCallback;

import java.io.File;

public class HostCheckModule {
    /**
     * Public and mutable; whatever is assigned here decides what every static method below does,
     * and assigning null turns them all back into no-ops or fallbacks.
     */
    public static HostCheckModuleI mImpl = null;

    /**
     * Contract the host supplies; each of the eighteen static methods of the outer class forwards
     * to exactly one of these eighteen methods.
     */
    public interface HostCheckModuleI {
        void log(String tag, String log);

        Context getApplicationContext();

        boolean isReady();
        String getTestUrl();
        boolean isHttpsEnabled();
        boolean isOnline();
        String getHostName();
        int getTimeoutSeconds();

        void setSampleRate(int sampleRate);
        void setRetryCount(int retryCount);
        void setStartTime(long start);

        void runAsyncCheck(String url, AsyncActionCallback callback, boolean isLog);

        void reportEvent(String tag, String name, String md5, String ip, String url, String path);
        void reportResult(String tag, int rst, int retry, int errno, String msg);
        void reportError(String tag, String name, Exception e, long cost, HostCheckConnectReport.HostCheckStep step, String item);
        void reportStep(String name, String url, int errno, String requestIp, boolean ipListEnabled, long startTime, boolean updateMd5, HostCheckConnectReport.HostCheckStep step, int requestCount, String extraMessage);
        void recordDuration(long start, long end);

        boolean verifyFile(File file, String md5);
    }

    /**
     * False without an implementation, so an unconfigured module always reads as not ready.
     */
    public static boolean isReady() {
        if (mImpl == null) {
            return false;
        }
        return mImpl.isReady();
    }

    public static String getHostName() {
        if (mImpl == null) {
            return null;
        }
        return mImpl.getHostName();
    }

    /**
     * Arguments pass through by position, so the interface receives them under its own names:
     * retry arrives as rst, fail as retry and log as msg.
     */
    public static void reportResult(final String item, final int retry, final int fail, final int errno, final String log) {
        if (mImpl == null) {
            return;
        }
        mImpl.reportResult(item, retry, fail, errno, log);
    }

    public static boolean isOnline() {
        if (mImpl == null) {
            return false;
        }
        return mImpl.isOnline();
    }

    public static void setRetryCount(final int retryCount) {
        if (mImpl == null) {
            return;
        }
        mImpl.setRetryCount(retryCount);
    }

    public static void setStartTime(final long start) {
        if (mImpl == null) {
            return;
        }
        mImpl.setStartTime(start);
    }

    public static Context getApplicationContext() {
        if (mImpl == null) {
            return null;
        }
        return mImpl.getApplicationContext();
    }

    public static void log(String tag, String log) {
        if (mImpl == null) {
            return;
        }
        mImpl.log(tag, log);
    }

    public static boolean isHttpsEnabled() {
        if (mImpl == null) {
            return false;
        }
        return mImpl.isHttpsEnabled();
    }

    public static String getTestUrl() {
        if (mImpl == null) {
            return null;
        }
        return mImpl.getTestUrl();
    }

    /**
     * Falls back to 70 rather than to zero, so a caller still gets a 70-second timeout before any
     * implementation is set.
     */
    public static int getTimeoutSeconds() {
        if (mImpl == null) {
            return 70;
        }
        return mImpl.getTimeoutSeconds();
    }

    public static void setSampleRate(final int sampleRate) {
        if (mImpl == null) {
            return;
        }
        mImpl.setSampleRate(sampleRate);
    }

    /**
     * sourceSize and cost are forwarded by position into the interface's start and end parameters.
     */
    public static void recordDuration(final long sourceSize, final long cost) {
        if (mImpl == null) {
            return;
        }
        mImpl.recordDuration(sourceSize, cost);
    }

    /**
     * Forwarded by position, so msg arrives as name, start as cost and from as item.
     */
    public static void reportError(final String item, final String msg, final Exception e, final long start, final HostCheckConnectReport.HostCheckStep step, final String from) {
        if (mImpl == null) {
            return;
        }
        mImpl.reportError(item, msg, e, start, step, from);
    }

    /**
     * All ten arguments pass through by position under different names: sdkType arrives as errno,
     * disableResult as ipListEnabled, disableCallback as updateMd5 and url as extraMessage.
     */
    public static void reportStep(final String item, final String mName, final int sdkType, final String ip, final boolean disableResult, final long startTime, final boolean disableCallback, final HostCheckConnectReport.HostCheckStep step, final int retryCount, final String url) {
        if (mImpl == null) {
            return;
        }
        mImpl.reportStep(item, mName, sdkType, ip, disableResult, startTime, disableCallback, step, retryCount, url);
    }

    /**
     * identifier, url, ip and step land in the interface's md5, ip, url and path parameters, in
     * that order.
     */
    public static void reportEvent(String event, String mName, String identifier, String url, String ip, String step) {
        if (mImpl == null) {
            return;
        }
        mImpl.reportEvent(event, mName, identifier, url, ip, step);
    }

    /**
     * Without an implementation the callback is never invoked, so a caller that waits on it gets
     * no answer.
     */
    public static void runAsyncCheck(String url, AsyncActionCallback callback, boolean isBootstrap) {
        if (mImpl == null) {
            return;
        }
        mImpl.runAsyncCheck(url, callback, isBootstrap);
    }

    /**
     * Returns false when mImpl is null, so an unconfigured module reports every file as not
     * verified.
     */
    public static boolean verifyFile(File file, String name) {
        if (mImpl == null) {
            return false;
        }
        return mImpl.verifyFile(file, name);
    }
}
