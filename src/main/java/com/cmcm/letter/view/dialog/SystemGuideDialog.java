/*
 * Shows a fixed-width guide dialog whose "go" button opens the system settings page for the
 * hosting activity's app. PostALGDataUtil receives code 1404 when the dialog is created and code
 * 1405 when settings are opened.
 */
package com.cmcm.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.chatview.R;
import com.cmcm.letter.util.PostALGDataUtil;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.util.PermissionUtil;
import com.live.security.util.MemoryDialog;

public class SystemGuideDialog extends MemoryDialog implements View.OnClickListener {
    public Activity mActivity;

    public SystemGuideDialog(Activity activity) {
        super(activity, R.style.christmasResultDialog);
        mActivity = activity;
    }

    public static SystemGuideDialog create(Activity activity) {
        return new SystemGuideDialog(activity);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Must run after setContentView in onCreate, because both buttons are looked up in the
     * inflated layout.
     */
    public final void initView() {
        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {

            dismiss();
        } else if (id == R.id.btn_go) {
            // Settings open only while the activity is still valid, but the dialog is dismissed
            // either way.
            if (MemoryDialog.isActivityValid(mActivity)) {
                PermissionUtil.openAppSettings(mActivity);
                PostALGDataUtil.postLmFunction(1405);
            }

            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_system_guide);

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixes the width at 303dp converted to pixels and lets the height follow the content.
        lp.width = DimenUtils.dp2px(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initView();

        PostALGDataUtil.postLmFunction(1404);
    }
}
