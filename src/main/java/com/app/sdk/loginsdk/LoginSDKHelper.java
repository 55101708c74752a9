/*
 * Process-wide holder for a callback that supplies a debug-server flag and an XD string, with
 * fixed defaults while no callback is set.
 */
package com.app.sdk.loginsdk;

public class LoginSDKHelper {
    public static LoginSDKHelper sInstance;
    /**
     * Lazily creates the shared instance on first call, checking again under the class lock.
     */
    public static LoginSDKHelper getInstance() {
        if(sInstance == null){
            synchronized(LoginSDKHelper.class) {
                if(sInstance == null){
                    sInstance = new LoginSDKHelper();
                }
            }
        }
        return sInstance;
    }

    public String getXD(){
        // Returns an empty string until a callback is registered.
        if(mLoginSDKCallback != null){
            return mLoginSDKCallback.getXD();
        }

        return "";
    }

    public boolean isDebugServer(){
        // Defaults to false when no callback is registered.
        if(mLoginSDKCallback != null){
            return mLoginSDKCallback.isDebugServer();
        }

        return false;
    }

    public LoginSDKCallback mLoginSDKCallback;

    /**
     * Replaces any earlier callback, and passing null brings back the defaults above.
     */
    public void setLoginSDKCallback(LoginSDKCallback loginSDKCallback) {
        mLoginSDKCallback = loginSDKCallback;
    }

    public interface LoginSDKCallback{
        boolean isDebugServer();
        String getXD();
    }
}
