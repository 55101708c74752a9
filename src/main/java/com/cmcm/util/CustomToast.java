/*
 * Shows text through a single shared Toast, replacing the text of an existing toast instead of
 * stacking a new one. Each call reposts dismissRunnable so that it runs duration ms after the
 * latest call.
 */
package com.cmcm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import common.util.callback.ToastDismissRunnable;

import com.cm.common.util.ToastUtils;

public class CustomToast {
    public static Toast sToast;

    /**
     * Created when the class loads, on that thread's Looper.
     */
    public static Handler mHandler = new Handler();

    public static Runnable dismissRunnable = new ToastDismissRunnable();

    /**
     * 展示toast，若前一个toast还没消失则合并展示，展示时间延长为duration
     */
    public static void showToast(Context context, String text, int duration) {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        Log.d("jdoe", " mToast = " + sToast);
        mHandler.removeCallbacks(dismissRunnable);
        if (sToast != null) {
            sToast.setText(text);
        } else {
            // Created once with LENGTH_LONG and reused on later calls until setToast replaces it.
            sToast = ToastUtils.makeText(context, text, Toast.LENGTH_LONG);
        }

        mHandler.postDelayed(dismissRunnable, duration);
        try {
            sToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared toast; passing null makes the next showToast build a fresh one.
     */
    public static Toast setToast(Toast toast) {
        sToast = toast;
        return toast;
    }

    /**
     * 展示toast，若前一个toast还没消失则合并展示，展示时间延长为duration
     */
    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }
}
