/*
 * Shows network error toasts and logs them. The static showNetworkUnstableToast builds a
 * colon-joined text and logs it with the current stack trace. The singleton's showNetworkErrorTip
 * throttles its long toast through the shared lastToastTime field.
 */
package com.app.user;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 网络错误提示帮助类
 *
 * <P>
 * 20s之内 最多提示一次，避免重复弹出
 * <P/>
 *
 */
public class NetworkToastHelper {

    public static NetworkToastHelper sInstance;

    /**
     * Builds source name, each non-empty message, the current millisecond time and the localized
     * text, separated by colons. For example, source "a" with messages "x" and "" gives "<name of
     * a>:x:<millis>:<text>". A null messages array adds nothing.
     */
    public static void showNetworkUnstableToast(String source, String... messages) {
        StringBuilder builder = new StringBuilder();
        builder.append(ToastSourceMap.getSourceName(source));
        builder.append(":");

        if (messages != null) {
            for (int i = 0; i < messages.length; i++) {
                String message = messages[i];
                if (!TextUtils.isEmpty(message)) {
                    builder.append(message).append(":");
                }
            }
        }

        builder.append(System.currentTimeMillis()).append(":");
        builder.append(ApplicationDelegate.getApplicationContext().getString(R.string.network_unstable));

        String netErr = builder.toString();
        ToastUtils.showToast(ApplicationDelegate.getApplication(), netErr, Toast.LENGTH_SHORT);
        LogHelper.d("NetworkToastHelper",
                "showNetworkUnstable, " + netErr + "\n" + Log.getStackTraceString(new Throwable()));
    }

    /**
     * Time in milliseconds of the last shown error tip. It starts at 0, so the first call to
     * showNetworkErrorTip shows the tip.
     */
    public long lastToastTime;

    /**
     * The instance is created once, under the class lock, on the first call.
     */
    public static NetworkToastHelper getInstance() {
        synchronized (NetworkToastHelper.class) {
            if (sInstance == null) {

                synchronized (NetworkToastHelper.class) {
                    sInstance = new NetworkToastHelper();
                }
            }
            return sInstance;
        }
    }


    public final void showLongToast(String message) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), message, Toast.LENGTH_LONG);
    }

    public void showNetworkErrorTip() {
        long currentTime = System.currentTimeMillis();
        // Shows at most one tip per 20000 ms. After a tip at 100000, a call at 115000 is skipped
        // and a call at 120000 shows the tip again.
        if (currentTime - lastToastTime >= 20000) {
            showLongToast(ApplicationDelegate.getApplication().getString(R.string.tips_network_error));
            lastToastTime = currentTime;
        }
    }
}
