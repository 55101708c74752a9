/*
 * Shows a toast-like PopupWindow near the bottom of an Activity and removes it after a given delay
 * or when its button is pressed. A lazily created singleton reads the screen size once and uses it
 * for the popup's width and offset. showToast ensures creation happens on the UI thread, either at
 * once or by posting to the context's handler, and then schedules a DismissRunnable. Both the
 * button click and the delayed task go through the same dismiss check.
 */
package com.cmcm.user;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.util.HandlerUtils;

public class ToastManager {

    /**
     * Dismisses the popup only if the Activity is not finishing and the popup is still showing, so
     * a second dismiss after a button click does nothing.
     */
    public static class DismissRunnable implements Runnable {
        public PopupWindow popupWindow = null;
        public Context context = null;

        public DismissRunnable(Context c, PopupWindow p) {
            context = c;
            popupWindow = p;
        }

        public final void dismissPopup() {
            if (context == null)
                return;
            try {
                // The cast and the dismiss are both inside the try, so a context that is not an
                // Activity, or a popup whose window is gone, is caught and only logged.
                if (!((Activity) context).isFinishing() && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void run() {
            dismissPopup();
        }
    }

    /**
     * Volatile is needed so that the double-checked locking in getInstance never hands out an
     * object that is only partly built.
     */
    public static volatile ToastManager mInstance = null;

    public int mScreenHeight = 0;
    public int mScreenWidth = 0;

    public ToastManager() {
        // The screen height and width are read once, when the singleton is created, and are not
        // updated afterwards.
        WindowManager windowManager = (WindowManager) ApplicationDelegate.getApplication().getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    public static ToastManager getInstance() {
        if (mInstance == null) {
            synchronized (ToastManager.class) {
                if (mInstance == null) {
                    mInstance = new ToastManager();
                }
            }
        }
        return mInstance;
    }

    public final PopupWindow createPopupWindow(final Context context, CharSequence message, final View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View popupView = layoutInflater.inflate(R.layout.pop_window, null);
        TextView contentTextView = popupView.findViewById(R.id.content);
        contentTextView.setText(message);
        // The popup is four fifths of the screen width and wraps its content in height; for
        // example, a 1080-pixel screen gives 864 pixels.
        PopupWindow popupWindow = new PopupWindow(popupView, mScreenWidth * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        final PopupWindow dismissTarget = popupWindow;

        RelativeLayout button = popupView.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The caller's listener receives the popup's root view, not the button, and
                    // runs before the popup is dismissed.
                    onClickListener.onClick(popupView);
                }
                new DismissRunnable(context, dismissTarget).run();
            }
        });

        try {
            // Returns null if the Activity is finishing or if showing the popup throws, so no
            // dismiss task is scheduled for a popup that never appeared.
            if (((Activity) context).isFinishing())
                return null;
            // The popup sits one seventh of the screen height above the bottom; for example, 1920
            // pixels gives an offset of 274.
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, mScreenHeight * 1 / 7);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            return popupWindow;
        } catch (Exception e) {
            return null;
        }
    }

    public void showToast(final Context context, final CharSequence message,
                          final long duration, final View.OnClickListener onClickListener) {
        // The check on the context comes first, because the popup code and the dismiss code both
        // cast it to Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("your context maybe not instance of Activity");
        }

        // A PopupWindow must be created and shown on the UI thread, so calls from other threads
        // are posted to the context's handler. The duration is in milliseconds and counts from the
        // moment the popup appears.
        if (MainThreadHandler.runningOnUiThread()) {
            PopupWindow popupWindow = createPopupWindow(context, message, onClickListener);
            if (popupWindow == null) {
                return;
            }
            DismissRunnable dismissRunnable = new DismissRunnable(context, popupWindow);
            HandlerUtils.getHandlerFor(context).postDelayed(dismissRunnable, duration);
        } else {
            HandlerUtils.getHandlerFor(context).post(new Runnable() {
                @Override
                public void run() {
                    PopupWindow popupWindow = createPopupWindow(context, message, onClickListener);
                    if (popupWindow == null) {
                        return;
                    }
                    DismissRunnable dismissRunnable = new DismissRunnable(context, popupWindow);
                    HandlerUtils.getHandlerFor(context).postDelayed(dismissRunnable, duration);
                }
            });
        }
    }

    /**
     * Builds a two-line message; for example, ("Login", "timeout") gives "Err: Login\nmsg:
     * timeout".
     */
    public static SpannableStringBuilder buildErrorMessage(String title, String error) {
        SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
        messageBuilder.append("Err: ");
        messageBuilder.append(title);
        messageBuilder.append("\n");

        messageBuilder.append("msg: ");
        messageBuilder.append(error);

        return messageBuilder;
    }

}
