/*
 * Shows one shared toast for a caller-chosen time, reusing a single Toast and posting
 * hideToastTask after the given number of milliseconds.
 */
package com.torrovex.lvvideo.chat.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.app.common.util.ToastUtils;

import live.video.chat.util.callback.ToastHideRunnable;

/**
 * 简单封装自定义的时长的吐司
 */
public class CustomToast {

    public static Toast mToast;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class.
     */
    public static Handler mHandler = new Handler();
    public static Runnable hideToastTask = new ToastHideRunnable();

    public static void showToast(Context context, String s, int duration) {
        if (context instanceof Activity) {
            // Returns early for a destroyed or finishing Activity; other contexts are always
            // shown.
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
        }
        Log.d("jdoe", " mToast = " + mToast);
        // Removing the pending task makes each call restart the timer, e.g. a 3000 call at time 0
        // and another at 2000 leave the task to run at 5000.
        mHandler.removeCallbacks(hideToastTask);
        if (mToast != null) {
            mToast.setText(s);
        } else {
            // Created once with LENGTH_LONG; later calls only swap the text, so the context from
            // the first call is kept.
            mToast = ToastUtils.getToast(context, s, Toast.LENGTH_LONG);
        }
        mHandler.postDelayed(hideToastTask, duration);
        try {
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, int id, int duration) {
        showToast(context, context.getResources().getString(id), duration);
    }
}
