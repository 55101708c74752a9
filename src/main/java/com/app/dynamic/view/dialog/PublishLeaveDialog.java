/*
 * Builds a centered, wrap-sized confirmation dialog for leaving the publish flow, or returns null
 * when context is null. The OK view reports tag 1 with a null object to the optional callback and
 * does not dismiss the dialog. The cancel view only dismisses.
 */
package com.app.dynamic.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.ManagedDialog;
import com.app.live.uicommon.R;
import app.net.callback.ResultCallback;

public class PublishLeaveDialog extends ManagedDialog {
    public PublishLeaveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static PublishLeaveDialog createLeaveDialog(Context context, app.net.callback.ResultCallback callback) {
        if (context == null) {
            return null;
        }
        final PublishLeaveDialog dialog = new PublishLeaveDialog(context, R.style.TransparentBgDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_dynamic_publish_leave);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Center gravity with both dimensions WRAP_CONTENT lets the layout alone decide the
        // dialog's size.
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        View mOKTv = dialog.findViewById(R.id.ok_tv);
        View mCancelTv = dialog.findViewById(R.id.cancel_tv);

        mOKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the OK tap does nothing at all, while cancel still
                // dismisses.
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
