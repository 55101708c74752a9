/*
 * Static facade through which the host-check code reaches behaviour supplied from outside: login
 * state, reporting, logging, timeouts, file verification and starting a check. Outer code installs
 * an implementation of HostCheckModuleI in mImpl, and every static method here reads that field at
 * call time and forwards its arguments to it. While mImpl is null, each call falls back quietly:
 * void methods do nothing, boolean ones return false, String and Context ones return null, and
 * getCheckTimeout returns 0x46. The implementation therefore has to be assigned before any of
 * these calls can have an effect.
 */
package com.app.http.check;

import android.content.Context;

import com.app.common.common.AsyncActionCallback;

import java.io.File;

/**
 * 需要外部传递参数和方法的接口
 *
 */

public class HostCheckModule {

    /**
     * Public and mutable; because no method keeps its own copy, any assignment here, including
     * null, changes the target of every later call.
     */
    public static HostCheckModuleI mImpl = null;

    /**
     * Contract the host application implements; the static wrappers below add nothing to it but
     * the null check on mImpl.
     */
    public interface HostCheckModuleI {
        boolean isHostCheckTipSwitch();

        boolean isAccountLogin();

        void recordDuration(long startTime, long endTime);

        String checkHostUrl();

        void reportHostInfo(String domain, String carrier, String country, String proxy, String sdkVersion, String hostIps);

        void reportHostResult(String domain, int network, int resultCode, int costTime, String source);

        void reportConnectResult(String domain, String ip, int resultCode, String connectIp, boolean isIpV6
                , long costTime, boolean isReuseSS, HostCheckConnectReport.HostCheckStep step, int status, String source);

        void reportConnectError(String domain, String ip, Exception e, long costTime, HostCheckConnectReport.HostCheckStep step, String source);

        int getCheckTimeout();

        void setLogLevel(int level);

        void log(String topic, String info);

        Context getApplicationContext();

        String getReportUrl();

        boolean isHostCheckEnabled();

        void startHostCheck(String source, AsyncActionCallback callback, boolean jsonKey);

        boolean verifyFile(File file, String md5);

        void setRetryCount(int count);

        void setNetworkTimeout(long timeout);
    }

    /**
     * Reports not logged in while no implementation is installed.
     */
    public static boolean isAccountLogin() {
     return mImpl==null ? false : mImpl.isAccountLogin();
    }

    public static void recordDuration(long startTime, long endTime) {
        if (mImpl != null) {
            mImpl.recordDuration(startTime, endTime);
        }
    }

    public static String checkHostUrl() {
        return mImpl == null ? null : mImpl.checkHostUrl();
    }

    public static void reportHostInfo(String domain, String carrier, String country, String proxy, String sdkVersion, String hostIps) {
        if (mImpl != null) {
            mImpl.reportHostInfo(domain, carrier, country, proxy, sdkVersion, hostIps);
        }
    }

    public static Context getApplicationContext(){
      return  mImpl==null ? null : mImpl.getApplicationContext();
    }
    public static void reportHostResult(String domain, int resultCode, int network, int costTime, String source) {
        if (mImpl != null) {
            mImpl.reportHostResult(domain, resultCode, network, costTime, source);
        }
    }

    public static void reportConnectResult(String domain, String ip, int result, String type, boolean status, long costTime, boolean op, HostCheckConnectReport.HostCheckStep step, int draft, String source) {
        if (mImpl != null) {
            mImpl.reportConnectResult(domain, ip, result, type, status, costTime, op, step, draft, source);
        }
    }

    public static void reportConnectError(String domain, String ip, Exception e, long costTime, HostCheckConnectReport.HostCheckStep step, String source) {
        if (mImpl != null) {
            mImpl.reportConnectError(domain, ip, e, costTime, step, source);
        }
    }

    public static boolean isHostCheckTipSwitch() {
        return  mImpl==null ? false : mImpl.isHostCheckTipSwitch();
    }

    /**
     * The fixed 0x46 (70 in decimal) is used only when no implementation is installed; otherwise
     * the implementation's value is returned unchanged.
     */
    public static int getCheckTimeout() {
        return mImpl == null ? 0x46 : mImpl.getCheckTimeout();
    }

    /**
     * Does nothing without an implementation, so the callback is then never invoked from here.
     */
    public static void startHostCheck(String source, AsyncActionCallback callback, boolean jsonKey) {
        if (mImpl != null) {
            mImpl.startHostCheck(source, callback,jsonKey );
        }
    }

    public static void setLogLevel(int level){
        if (mImpl != null) {
            mImpl.setLogLevel(level );
        }
    }
    public static void log(String tag, String msg) {
        if (mImpl != null) {
            mImpl.log(tag, msg);
        }
    }

    public static boolean isHostCheckEnabled() {
        return mImpl == null ? false : mImpl.isHostCheckEnabled();

    }

    /**
     * Without an implementation a file never verifies: the result is false whatever file and
     * signature are passed.
     */
    public static boolean verifyFile(File file,String sign){
        return mImpl==null ? false : mImpl.verifyFile(file,sign);
    }

    /**
     * Returns null when no implementation is installed, the same fallback as checkHostUrl.
     */
    public static String getReportUrl(){
        return mImpl==null ? null : mImpl.getReportUrl();
    }
    public static void setRetryCount(int count){
        if (mImpl != null) {
            mImpl.setRetryCount(count);
        }
    }

    /**
     * Forwards the timeout as given; no range check is made here.
     */
    public static void setNetworkTimeout(long timeout){
        if (mImpl != null) {
            mImpl.setNetworkTimeout(timeout);
        }
    }

}
