/*
 * Builds a centered, untitled, cancelable warning dialog once in the constructor, 288 dp wide and
 * as tall as its content. The OK and close views both only dismiss it, and show() opens it only
 * when it is not already on screen.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;

public class VcallWarningDialog {
    private ManagedDialog dialog;
    private View confirmButton;
    private View closeButton;

    public VcallWarningDialog(Context context) {
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        // Has to come before setContentView, as Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vcall_waring);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        // Converting 288 dp to pixels keeps the width the same across screen densities.
        int width = DensityUtil.dpToPx(288.0F);
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        confirmButton = dialog.findViewById(R.id.txt_ok);
        closeButton = dialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
