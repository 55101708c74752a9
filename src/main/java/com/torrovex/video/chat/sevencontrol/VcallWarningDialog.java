/*
 * Shows a centered, title-less warning dialog 288 dp wide and as tall as its content, built from
 * the dialog_vcall_waring layout. The OK text and the close image both just dismiss it, and
 * setCancelable(true) lets the back key cancel it too. show opens it only when it is not already
 * on screen.
 */
package com.torrovex.video.chat.sevencontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.live.utils.DimenUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MemoryDialog;

public class VcallWarningDialog {
    public MemoryDialog mDialog;
    public View ok;
    public View close;

    public VcallWarningDialog(Context context) {
        mDialog = new MemoryDialog(context, R.style.PhoneEmailDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.dialog_vcall_waring);

        mDialog.setCancelable(true);
        final Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Zero offsets keep the dialog exactly at the center set by the gravity.
        lp.x = 0;
        lp.y = 0;

        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ok = mDialog.findViewById(R.id.txt_ok);
        close = mDialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Checking isShowing keeps repeated calls from showing the dialog again while it is open.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
