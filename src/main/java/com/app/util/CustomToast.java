/*
 * Shows text through one shared static toast and cancels it after the caller's duration in
 * milliseconds. Each call updates the existing toast's text or creates a new toast. It then
 * removes any pending dismiss runnable before posting a new one, so only the latest call's
 * duration counts. The dismiss also clears the shared reference, so the next call after it builds
 * a fresh toast.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.app.common.util.ToastUtils;

public class CustomToast {
    public static Toast toast;

    public static Handler handler = new Handler();
    public static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (getToast() != null) {
                getToast().cancel();
                clearToast();
            }
        }
    };


    public static Toast getToast() {
        return toast;
    }

    public static Toast clearToast() {
        return toast = null;
    }


    public static void showToast(Context context, String msg, int displayDuration) {
        if (context instanceof Activity) {
            // Showing on a finishing or destroyed activity is skipped entirely.
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())
                return;
        }

        new StringBuilder(" mToast = ").append(toast);
        handler.removeCallbacks(dismissRunnable);
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = ToastUtils.getToast(context, msg, Toast.LENGTH_LONG);
        }

        handler.postDelayed(dismissRunnable, displayDuration);


        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void showToast(Context context, int resId, int displayDuration) {
        showToast(context, context.getResources().getString(resId), displayDuration);
    }

}
