/*
 * Asks the user to confirm hiding a recent entry. Cancel or close only dismisses and shows the
 * cancel toast, while OK posts an event, clears the system entry through ConversationManager,
 * dismisses and shows the OK toast. create() builds the dialog with its theme and makes it
 * cancelable, and onCreate lays it out.
 */
package com.app.letter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.group.ConversationManager;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

public class RecentAlertDialog extends Dialog implements View.OnClickListener {

    public RecentAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static RecentAlertDialog create(Context context) {
        RecentAlertDialog dialog = new RecentAlertDialog(context, R.style.christmasResultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    public final void initViews() {
        setContentView(R.layout.dialog_close_alert);

        // Forces left-to-right layout and a fixed width of 303 dp converted to pixels, with height
        // wrapping the content.
        Window window = getWindow();
        if (window != null) {
            View view = window.getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            window.setLayout(DensityUtil.dpToPx(303.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button and the cancel button are handled alike.
        if (id == R.id.btn_close || id == R.id.cancel_btn) {
            dismiss();
            ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(), R.string.im_recent_hide_cancel_toast, Toast.LENGTH_SHORT);
        } else if (id == R.id.ok_btn) {
            PostALGDataUtil.postLmFunction(1407);
            ConversationManager.getInstance().clearSystemEntry();
            dismiss();
            // Toasts use the application context, so they still show after the dialog is
            // dismissed.
            ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(), R.string.im_recent_hide_ok_toast, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
