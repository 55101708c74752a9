package com.im.imlogic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Shared context of the IM layer: the application, app id and keys, paths, network type and the
 * listener told of every IM REST request.
 */
public class IMBaseHelper {

    public interface IMRequestStatListener {
        void onIMRequest(String url, boolean success, long delay, long create, long end, int errorCode, String errorMessage, Throwable throwable);
    }

    private static final IMBaseHelper instance = new IMBaseHelper();

    private Application application;
    private String appId;
    private String appKey;
    private String appSecret;
    private IMRequestStatListener requestStatListener;

    public static IMBaseHelper getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setIMAppIDKey(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }

    public void setIMRequestStatListener(IMRequestStatListener listener) {
        this.requestStatListener = listener;
    }

    public IMRequestStatListener getIMRequestStatListener() {
        return requestStatListener;
    }

    public String getDataDir() {
        return application == null ? null : application.getFilesDir().getAbsolutePath() + "/im";
    }

    public String getDiskCachePath() {
        if (application == null) return null;
        File dir = application.getExternalCacheDir();
        if (dir == null) dir = application.getCacheDir();
        return dir.getAbsolutePath() + "/im";
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public String getNetworkType() {
        if (application == null) return "NONE";
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
