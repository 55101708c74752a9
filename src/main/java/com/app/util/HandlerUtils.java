/*
 * Chooses a Handler for UI work: a BaseActivity's own handler when given one, and otherwise,
 * including for null or an Application context, the shared main-thread handler.
 */
package com.app.util;

import android.content.Context;
import android.os.Handler;

import com.app.live.activity.BaseActivity;

import app.common.thread.MainThreadExecutor;

public class HandlerUtils {

    // 获取支持显示UI的Handler, baseActivity获取，或者返回主线程handler
    public static Handler getBaseHandlerForContext(Context context) {
        if (context == null) {
            return MainThreadExecutor.getHandler();
        }

        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getBaseHandler();
        }

        return MainThreadExecutor.getHandler();

    }
}
