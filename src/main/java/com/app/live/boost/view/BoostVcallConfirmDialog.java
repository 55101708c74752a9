/*
 * Full-screen confirm dialog with a content line that toggles like a check box, an OK button and
 * two ways to cancel. create builds it with outside-tap cancel and no title bar. onCreate lays out
 * a transparent, centered, full-size window and then wires the views. Every button dismisses first
 * and then reports to the ConfirmListener, which may be null: cancel and the close icon call
 * onCancel, and OK calls onConfirm with the content line's selected state.
 */
package com.app.live.boost.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ManagedDialog;
import com.app.livesdk.R;

public class BoostVcallConfirmDialog extends ManagedDialog {

    public ImageView closeImage;
    public TextView okText;
    public TextView cancelText;
    public TextView contentText;
    public ConfirmListener listener;
    public Context context;

    /**
     * requestWindowFeature has to run before content is set, and here it does, because onCreate
     * calls setContentView only when the dialog is first shown.
     */
    public static BoostVcallConfirmDialog create(Context context, ConfirmListener listener) {
        BoostVcallConfirmDialog lmPermissionDialog = new BoostVcallConfirmDialog(context, listener);
        lmPermissionDialog.setCanceledOnTouchOutside(true);
        lmPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return lmPermissionDialog;
    }

    public BoostVcallConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.fullscreenDialog);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void initView() {
        contentText = findViewById(R.id.content_tv);
        // Selected by default, so pressing OK without touching the line reports check as true.
        contentText.setSelected(true);
        okText = findViewById(R.id.ok_tv);
        okText.setEnabled(true);
        cancelText = findViewById(R.id.cancel_tv);
        closeImage = findViewById(R.id.img_close);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state; this flag is the only choice that onConfirm
                // passes on.
                if (contentText.isSelected()) {
                    contentText.setSelected(false);
                } else {
                    contentText.setSelected(true);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm runs, so the dialog handed to the
                // listener is already closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(BoostVcallConfirmDialog.this,
                            contentText.isSelected());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boostvcall_confirm);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Zero offsets with CENTER gravity and MATCH_PARENT size let the layout fill the
            // screen; the transparent background keeps any window frame from being drawn around
            // it.
            wl.x = 0;
            wl.y = 0;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
        initView();
    }

    /**
     * onConfirm receives this dialog and whether the content line was selected at the moment OK
     * was tapped.
     */
    public interface ConfirmListener {
        public void onCancel();
        public void onConfirm(BoostVcallConfirmDialog dialog, boolean check);
    }

}
