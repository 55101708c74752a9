/*
 * Centered alert that cannot be dismissed by tapping outside, with cancel, OK and close views that
 * each forward their click to one listener.
 */
package com.app.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;

public class WatchAlertDialog extends ManagedDialog implements View.OnClickListener {

    public View.OnClickListener clickListener = null;

    public WatchAlertDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * onClick forwards to this listener without a check, so it needs to be set before the dialog
     * is shown.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watch_alert_dialog);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_alert);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller tells the cancel, OK and close views apart by v.getId().
        clickListener.onClick(v);
    }

    @Override
    public void show() {
        super.show();
    }
}
