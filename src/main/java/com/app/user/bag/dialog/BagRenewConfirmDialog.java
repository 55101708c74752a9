/*
 * Shows a centred confirmation dialog asking whether to renew a bag item, with the count filled
 * into the message text. The caller builds it with newInstance, can attach a ConfirmListener, and
 * then shows it; onCreate sizes the window and wires the buttons. Close and cancel just dismiss,
 * while confirm notifies the listener first.
 */
package com.app.user.bag.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

/**
 * The count is read only when the views are set up in onCreate, so it must be set before the
 * dialog is first shown.
 */
public class BagRenewConfirmDialog extends ManagedDialog implements View.OnClickListener {
    public int count;
    public ConfirmListener listener;

    public BagRenewConfirmDialog(@NonNull Context context) {
        super(context, R.style.christmasResultDialog);
    }

    public static BagRenewConfirmDialog newInstance(Context context, int count) {
        BagRenewConfirmDialog dialog = new BagRenewConfirmDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.count = count;
        // The title feature has to be requested before content is set, and content is only set
        // later in onCreate.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener l) {
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bag_renew_confirm);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window takes 80% of the screen width, for example 864 px on a 1080 px wide screen.
        lp.width = (int) (0.8f * DensityUtil.getScreenWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.anchor_dialog_anim);
        win.setAttributes(lp);

        initView();
    }

    public final void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        TextView textView = findViewById(R.id.content);
        // The count is turned into a string and passed as the argument of the formatted tip text.
        textView.setText(getContext().getResources().getString(R.string.bag_renew_confirm_tips, count + ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close || id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // A missing listener is allowed; confirm then behaves like cancel.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
