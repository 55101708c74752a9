/*
 * Builds a centered, cancelable dialog without a title from a layout, 288 dp wide and as tall as
 * its content. The OK view and the close view both just dismiss it. show only displays it when it
 * is not already showing.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;

public class VcallWarningDialog {

    public MemoryDialog mDialog = null;
    public View ok;
    public View close;

    public VcallWarningDialog(Context context) {
        mDialog = new MemoryDialog(context, R.style.PhoneEmailDialog);

        // Android requires window features to be requested before setContentView adds the content.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_vcall_waring);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 设置屏幕的位置
        p.x = 0;
        p.y = 0;
        // 288 dp is converted to pixels for the current screen density.
        p.width = DimenUtils.dp2px(288.0F);
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        // The lookups only work after setContentView, and both ids must exist in that layout or
        // setting the listeners below fails on null.
        ok = mDialog.findViewById(R.id.txt_ok);
        close = mDialog.findViewById(R.id.img_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Skips the call while the dialog is already showing.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
