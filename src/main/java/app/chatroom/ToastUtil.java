/*
 * Shows messages through one shared Toast that is reused and dismissed by its own timer, not by
 * the Toast's built-in duration.
 */
package app.chatroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.live.config.ToastUtils;

public class ToastUtil {

    public static Toast currentToast;

    /**
     * Created when the class loads, so it is bound to the Looper of that thread.
     */
    public static Handler handler = new Handler();

    public static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (getCurrentToast() != null) {
                getCurrentToast().cancel();
                setCurrentToast(null);
            }
        }
    };

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static Toast setCurrentToast(Toast toast) {
        currentToast = toast;
        return toast;
    }

    public static void showToastRes(Context context, int resourceId, int duration) {
        String msg = context.getResources().getString(resourceId);
        showToastText(context, msg, duration);
    }

    public static void showToastText(final Context context, String message, int duration) {
        if(context instanceof Activity){
            // Messages for a finishing or destroyed Activity are dropped.
            if(((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
        }
        String logText = " mToast = " + currentToast;

        // Cancelling the pending dismissal lets a new message extend the display: messages at 0
        // and 1000 ms, each with duration 2000, close the toast at 3000 ms.
        handler.removeCallbacks(dismissRunnable);

        if (currentToast != null) {
            currentToast.setText(message);
        } else {
            // Only the first toast is built from a context; later messages reuse it with new text.
            currentToast = ToastUtils.makeToastFromText(context, message, Toast.LENGTH_LONG);
        }

        handler.postDelayed(dismissRunnable, duration);

        try {
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
