/*
 * Shows toasts so that, below API 28, exceptions thrown while the toast's internal handler
 * processes messages are caught instead of escaping. The static initializer looks up Toast's
 * private mTN field and that object's mHandler field once. wrapToastHandler then swaps that
 * handler for a SafelyHandlerWarpper holding the original. The show and get helpers call it before
 * showing or returning. On API 28 and above no reflection is done and toasts keep their own
 * handler.
 */
package com.app.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

/**
 * @描述：安全显示Toast  <br/>
 * <p>
 * API 28 以下通过反射替换Toast内部TN的Handler，吞掉显示过程中抛出的异常<br/>
 * </P>
 */

public class ToastUtils {
    /**
     * Read once at class load and compared by isBeforeApi28 on every call.
     */
    public static int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Both fields stay null on API 28 and above, and also when the reflective lookup below fails.
     */
    public static Field toastTnField;
    public static Field handlerField;

    static {
        // API 28 以下
        if (isBeforeApi28()) {
            // 通过反射获取 Toast.mTN 及其 mHandler 字段
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                // mHandler is searched on the declared type of mTN, so it can only be found after
                // mTN is.
                Class<?> toastTNClass = toastTnField.getType();
                handlerField = toastTNClass.getDeclaredField("mHandler");
                handlerField.setAccessible(true);

            } catch (Exception e) {
                LogHelper.d("ToastUtils", e.getMessage());
                e.printStackTrace();
            }
        }
    }


    public static boolean isBeforeApi28() {
        return sdkInt < Build.VERSION_CODES.P;
    }


    /**
     * Replaces the handler of this one toast in place. If the static lookup failed, the null
     * fields throw a NullPointerException here and the exception goes to the caller.
     */
    public static void wrapToastHandler(Toast target) throws Exception {
        if (isBeforeApi28()) {
            Object obj = toastTnField.get(target);
            Handler mHandler = (Handler) handlerField.get(obj);
            // Wrapping a toast twice nests wrappers, and each still forwards to the one beneath
            // it.
            handlerField.set(obj, new SafelyHandlerWarpper(mHandler));
        }
    }

    /**
     * Any exception, including one from makeText, is dropped without logging, unlike the
     * resource-id overload.
     */
    public static void showToast(Context context, CharSequence msg, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            showToast(toast);
        } catch (Exception e) {
        }
    }

    /**
     * Only wrapping failures are ignored; an exception from makeText still reaches the caller.
     */
    public static Toast getToast(Context context, CharSequence msg, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        try {
            wrapToastHandler(toast);
        } catch (Exception e) {
        }
        return toast;
    }

    public static Toast getToast(Context context, @StringRes int resId, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        try {
            wrapToastHandler(toast);
        } catch (Exception e) {
        }
        return toast;
    }

    public static void showToast(Context context, @StringRes int resId, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), resId, duration);
            showToast(toast);

        } catch (Exception e) {
            LogHelper.d("ToastUtils", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null toast is ignored. The toast is still shown when wrapping fails, in that case with its
     * original handler.
     */
    public static void showToast(Toast toast) {
        if (toast != null) {
            try {
                wrapToastHandler(toast);
            } catch (Exception e) {
            }
            toast.show();
        }
    }

    /**
     * Messages sent to the wrapper pass through dispatchMessage into handleMessage and on to the
     * original handler, with exceptions caught at both levels.
     */
    public static class SafelyHandlerWarpper extends Handler {
        public Handler wrappedHandler;

        public SafelyHandlerWarpper(Handler maybeHandler) {
            wrappedHandler = maybeHandler;
        }

        // swallow exceptions thrown while dispatching
        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The Handler base implementation runs a message callback if one is set, otherwise
                // it falls through to handleMessage below.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        //delegate to the real handler
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null wrapped handler throws here, and that exception is caught as well.
                wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
            }
        }

    }

}
