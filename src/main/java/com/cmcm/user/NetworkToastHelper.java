/*
 * Shows the network-error message as a long toast through one shared instance, and suppresses
 * repeats within 20 seconds.
 */
package com.cmcm.user;

import android.widget.Toast;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.livesdk.R;

/**
 * 网络错误提示，20 秒内最多显示一次
 */

public class NetworkToastHelper {

    public static NetworkToastHelper sInstance;
    public long lastToastTime;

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

    public final void showToast(String tips) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), tips, Toast.LENGTH_LONG);
    }

    /**
     * lastToastTime starts at 0, so the first call shows the toast. It is updated only when a
     * toast appears: after a toast at 0 s, calls at 5 s and 19 s are dropped without moving the
     * window, and a call at 20 s shows again.
     */
    public void showNetworkErrorToast() {
        long time = System.currentTimeMillis();
        if (time - lastToastTime < 20 * 1000) {
            return;
        }
        showToast(ApplicationDelegate.getApplication().getString(R.string.tips_network_error));
        lastToastTime = time;
    }
}
