/*
 * Builds and shows network error or instability toasts, each prefixed with a source name and
 * stamped with the current time, and logs each one with the caller's stack trace. The two static
 * methods differ only in the string resource they append. The instance method adds a twenty-second
 * throttle on top of showNetworkError and keeps the last shown time in a field of the lazily
 * created singleton.
 */
package app.home.request;

import android.text.TextUtils;
import android.util.Log;

import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.ToastUtils;
import com.app.user.ToastSourceMap;

public class NetworkToastHelper {
    public static NetworkToastHelper instance;
    public long lastToastTime = 0;

    public static NetworkToastHelper getInstance() {
        synchronized (NetworkToastHelper.class) {
            // Creation happens under the class lock, so concurrent first calls share one instance.
            if (instance == null) {
                instance = new NetworkToastHelper();
            }
            return instance;
        }
    }

    public static void showNetworkError(String tag, String... parts) {
        StringBuilder sb = new StringBuilder();
        sb.append(ToastSourceMap.getSourceName(tag));
        sb.append(":");
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                // Null or empty parts are skipped, so no empty segment appears. For example, parts
                // "a", "", "b" give source name, a, b, time and text, joined by colons.
                if (!TextUtils.isEmpty(parts[i])) {
                    sb.append(parts[i]);
                    sb.append(":");
                }
            }
        }
        sb.append(System.currentTimeMillis());
        sb.append(":");
        sb.append(AppState.getAppContext().getString(R.string.tips_network_error));
        String message = sb.toString();
        ToastUtils.showToastFromText(AppState.getApplication(), message, 0);
        // The new Throwable is never thrown. It only captures the current call stack for the log
        // line.
        LogHelper.d("NetworkToastHelper", "showNetworkError, " + message + "\n" + Log.getStackTraceString(new Throwable()));
    }

    public static void showNetworkUnstable(String tag, String... parts) {
        StringBuilder sb = new StringBuilder();
        sb.append(ToastSourceMap.getSourceName(tag));
        sb.append(":");
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (!TextUtils.isEmpty(parts[i])) {
                    sb.append(parts[i]);
                    sb.append(":");
                }
            }
        }
        sb.append(System.currentTimeMillis());
        sb.append(":");
        sb.append(AppState.getAppContext().getString(R.string.network_unstable));
        String message = sb.toString();
        ToastUtils.showToastFromText(AppState.getApplication(), message, 0);
        LogHelper.d("NetworkToastHelper", "showNetworkUnstable, " + message + "\n" + Log.getStackTraceString(new Throwable()));
    }

    // Shows the error toast at most once every 20 seconds.
    public void showNetworkErrorThrottled(String tag, String... parts) {
        long now = System.currentTimeMillis();
        // lastToastTime starts at 0, so the first call passes. After a toast at time t, any call
        // before t plus 20000 returns early without updating the time.
        long elapsed = now - this.lastToastTime;
        if (elapsed < 20000) {
            return;
        }
        showNetworkError(tag, parts);
        this.lastToastTime = now;
    }
}
