/*
 * Provides the app's distribution channel string. It is read once from the application's manifest
 * meta-data under APP_CHANNEL and cached in a static field, with a fixed fallback when the entry
 * is absent. Later calls return the cached value without touching PackageManager.
 */
package app.stats2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.context.AppState;

/**
 * 安卓直播多渠道获取的方式.
 */
public class AppChannel {
    /**
     * volatile so the unsynchronized fast path sees a fully published value.
     */
    public volatile static String channel;

    public static String getChannel() {
        if (channel != null) {
            return channel;
        }

        // The value is checked again under the lock, so concurrent first callers read the
        // meta-data only once.
        synchronized (AppChannel.class) {
            if (channel == null) {
                channel = readMetaData(AppState.getApplication(), "APP_CHANNEL", "200001");
            }

            return channel;
        }
    }

    /**
     * 如果没有就返回默认值
     */
    public static String readMetaData(Context context, String key, String defaultValue) {
        String result = defaultValue;

        if (context != null && key != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;

                    if (metaData != null) {
                        // Bundle.getInt returns 0 when the key is missing or holds a non-int, so 0
                        // falls through to getString. An integer 200002 becomes "200002", text is
                        // returned as is, and an integer 0 makes getString return null, which
                        // leaves the default.
                        Integer value = metaData.getInt(key);

                        if (value == 0) {
                            String text = metaData.getString(key);
                            if (text != null) {
                                result = text;
                            }
                        } else {
                            result = value.toString();
                        }

                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // When the package cannot be found, the default value remains the result.
                String msg = "error ";

                msg = msg + e.getMessage();
            }
        }

        return result;
    }
}
