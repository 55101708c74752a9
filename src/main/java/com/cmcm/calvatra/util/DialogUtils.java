/*
 * Builds the app's small centered dialogs and also maps a localized report reason back to a
 * numeric report type. Each dialog method follows the same sequence: it creates a MemoryDialog
 * with the PhoneEmailDialog style, drops the title bar, inflates a layout, sizes the window to
 * 288dp wide and to its content's height, then wires the buttons. Every button listener dismisses
 * the dialog, and some also report a result code through the AsyncActionCallback. None of these
 * methods calls show(), so the caller decides when the returned dialog appears. getReportType
 * reads its strings from the application held by ApplicationDelegate, so its matches follow the
 * current locale.
 */
package com.cmcm.calvatra.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.live.security.util.MemoryDialog;

public class DialogUtils {
    // Maps a localized report reason to its numeric type; 0 when it matches none.
    public static int getReportType(String name) {
        // Starts at 0, so a non-null name that matches none of the nine strings falls through
        // every branch and returns 0.
        int type = 0;
        // TextUtils.equals would already treat null as unequal to each resource string, so this
        // early return gives the same 0 without loading any strings.
        if (name == null) {
            return 0;
        }
        // Each branch loads its string from the resources again, and the first match wins. For
        // example, a name equal to the scam string fails seven checks, matches the eighth and
        // yields 8. A name in another language than the current resources never matches and gives
        // 0.
        if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.pornography))) {
            type = 1;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.harassment))) {
            type = 2;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.report_firearms))) {
            type = 3;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.report_suicide))) {
            type = 4;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.report_child_bullying))) {
            type = 5;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.report_severe_violence))) {
            type = 6;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.advertisement))) {
            type = 7;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.scam))) {
            type = 8;
        } else if (TextUtils.equals(name, ApplicationDelegate.getApplication().getString(R.string.infringement))) {
            type = 9;
        }
        return type;
    }



    // Result codes passed to the callback: 2 for close, 5 for cancel, 1 for ok.
    public static Dialog showFansCardConfirmDialog(final Context context, int type, final AsyncActionCallback cb) {
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_confirm);
        // Cancelling with the back key closes the dialog without running any listener below, so cb
        // receives no result in that case.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // The attributes are edited here and written back with setAttributes, which is what
        // applies the new size and offsets to the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        // 288dp is converted to pixels for the screen density, for example 864px at density 3.0.
        // The height then follows the layout's content.
        wl.width = DimenUtils.dp2px(288.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        TextView ok = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_tv);
        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.img_close);

        // Only type 1 shows the usage tip. Any other value, including 0 or a negative number,
        // shows the fans_card_use_failed_no_position text.
        if(type == 1){
            contentTv.setText(R.string.fans_card_use_tips);
        }else{
            contentTv.setText(R.string.fans_card_use_failed_no_position);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the callback runs. With a null cb, a tap
                // only closes the dialog.
                dialog.dismiss();
                if(cb != null){
                    cb.onResult(2, null);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(cb != null){
                    cb.onResult(5, null);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cb != null){
                    cb.onResult(1, null);
                }
            }
        });
        return dialog;
    }


    /**
     * Uses the same window sizing as the fans card dialog. Here close and cancel only dismiss and
     * report nothing, and only ok reports result 1.
     */
    public static Dialog showScrollLiveConfirmDialog(final Context context, final AsyncActionCallback cb) {
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scroll_live_confirm);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = DimenUtils.dp2px(288.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        TextView ok = (TextView) dialog.findViewById(R.id.ok_tv);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_tv);
        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.img_close);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cb.onResult(1, null);
            }
        });
        return dialog;
    }

    /**
     * A single-action tip dialog: close dismisses silently, and ok dismisses and then reports 1
     * when cb is set.
     */
    public static Dialog showFansCardUsingTipsDialog(final Context context, final AsyncActionCallback cb) {
        final Dialog dialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fans_card_using_tips);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = DimenUtils.dp2px(288.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        TextView ok = (TextView) dialog.findViewById(R.id.ok_tv);
        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.img_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cb != null){
                    cb.onResult(1, null);
                }
            }
        });
        return dialog;
    }
}
