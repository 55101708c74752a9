/*
 * Creates and shows Toasts on the application context and, below Android P, swaps each toast's
 * internal TN handler for a SafeHandler. SafeHandler forwards messages to the original handler and
 * drops any exception they throw. The static initializer resolves the private mTN and mHandler
 * fields once through reflection. hook then reads and replaces the handler through those fields,
 * and every make and show method calls hook before returning or showing the toast. If the fields
 * could not be resolved they stay null and hook throws; callers catch that, showHookedToast still
 * shows the toast, and the other show methods skip showing it.
 */
package app.live.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class ToastUtils {
    /**
     * Reflected handle to Toast's private mTN field; left null at P and above or when the lookup
     * fails.
     */
    public static Field sField_TN;
    public static Field sField_TN_Handler;

    public static int sdkInt = Build.VERSION.SDK_INT;
    static {
        if (needsHook()) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                // The handler field is looked up on the declared type of mTN, so it can only be
                // resolved after sField_TN.
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
                LogHelper.d("ToastUtils",e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * hook Toast对象 mTN.mHandler
     *
     * @param toast Toast对象
     * @throws Exception Exception
     */
    public static void hook(Toast toast) throws Exception {
        if (needsHook()) {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // SafeHandler is built with Handler's no-arg constructor, so it binds to the calling
            // thread's Looper, and construction throws on a thread without one; the original
            // handler is kept only as its delegate.
            sField_TN_Handler.set(tn, new SafeHandler(preHandler));
        }
    }


    /**
     * Android P及其以上不需要hook
     *
     * @return boolean
     */
    public static boolean needsHook() {
        // At P and above the toast is left untouched.
        return sdkInt < Build.VERSION_CODES.P;
    }

    /**
     * 创建Toast
     *
     * @param context  Context
     * @param resId    resource id
     * @param duration duration
     * @return Toast
     */
    @SuppressLint("ShowToast")
    public static Toast makeToastFromRes(Context context, @StringRes int resId, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        try {
            // A failed hook is ignored and the toast is returned unhooked.
            hook(toast);
        } catch (Exception e) {
        }
        return toast;
    }

    /**
     * 创建Toast
     *
     * @param context  Context
     * @param msg      msg
     * @param duration duration
     * @return Toast
     */
    @SuppressLint("ShowToast")
    public static Toast makeToastFromText(Context context, CharSequence msg, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        try {
            hook(toast);
        } catch (Exception e) {
        }
        return toast;
    }

    /**
     * 显示Toast
     *
     * @param context  Context
     * @param resId    resource id
     * @param duration duration
     */
    public static void showToastFromRes(Context context, @StringRes int resId, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), resId, duration);
            // hook shares the try with show, so a hook failure is logged and the toast is never
            // shown.
            hook(toast);
            toast.show();
        } catch (Exception e) {
            LogHelper.d("ToastUtils", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 显示Toast
     *
     * @param context  Context
     * @param msg      msg
     * @param duration duration
     */
    public static void showToastFromText(Context context, CharSequence msg, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            hook(toast);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示Toast
     *
     * @param context  Context
     * @param msg      msg
     * @param duration duration
     * @param gravity  gravity
     */
    public static void showCustomToast(Context context, CharSequence msg, int duration, int gravity, View view) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            toast.setGravity(gravity, 0, 0);
            toast.setView(view);
            hook(toast);
            toast.show();
        } catch (Exception e) {
        }
    }


    /**
     * 显示Toast
     *
     * @param toast Toast
     */
    public static void showHookedToast(Toast toast) {
        if (toast != null) {
            try {
                hook(toast);
            } catch (Exception e) {
            }
            // Unlike the other show methods, the toast is shown even when hook failed.
            toast.show();
        }
    }

    /**
     * Wraps the TN's original handler: messages are dispatched on this handler's own Looper, and
     * handleMessage forwards them to target.
     */
    public static class SafeHandler extends Handler {
        public Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler's default dispatch runs a message's Runnable directly or else calls
                // handleMessage below; an Exception from either path is discarded instead of
                // reaching the Looper.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Delegates to the original handler; a null target raises an exception that is
                // swallowed like any other.
                target.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

}
