/*
 * Process-wide holder for a host-supplied callback that provides an XD value and a debug-server
 * flag, plus a trace-id generator built on them.
 */
package com.app.sdk.loginsdkjar;

import app.live.config.Md5Utils;

/**
 * 登录的SDK
 */
public class LoginSDKHelper {

    private static LoginSDKHelper sInstance = null;
    private LoginSDKCallback mLoginSDKCallback;

    private LoginSDKHelper() {
    }

    /**
     * sInstance is checked again inside the lock, so two racing first callers create only one
     * helper.
     */
    public static LoginSDKHelper getInstance() {
        if (sInstance == null) {
            synchronized (LoginSDKHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoginSDKHelper();
                }
            }
        }
        return sInstance;
    }

    public String getTraceId() {
        // The trace id is the MD5 hex of XD, the current milliseconds and a 6 to 10 character
        // random string joined together, so two calls almost always differ.
        return Md5Utils.md5Hex(getXD() + System.currentTimeMillis() + RandomUtils.getRandomString());
    }

    public String getXD() {
        // Without a callback, XD reads as an empty string and isDebugServer as false.
        if (null != mLoginSDKCallback) {
            return mLoginSDKCallback.getXD();
        }
        return "";
    }

    public boolean isDebugServer() {
        if (null != mLoginSDKCallback) {
            return mLoginSDKCallback.isDebugServer();
        }
        return false;
    }

    public void setLoginSDKCallback(LoginSDKCallback loginSDKCallback) {
        this.mLoginSDKCallback = loginSDKCallback;
    }

    public interface LoginSDKCallback {
        String getXD();

        boolean isDebugServer();
    }
}
