/*
 * Offers to open the app's system settings page. onCreate sets the layout and a 303 dp width,
 * wires both buttons, and posts event 1404 each time the dialog is created. A "go" tap opens
 * settings and posts 1405 only when isActivityValid accepts the stored activity, and every click
 * path dismisses the dialog.
 */
package com.app.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

import com.app.livesdk.R;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;

public class SystemGuideDialog extends ManagedDialog implements View.OnClickListener {

    public Activity activity;

    public SystemGuideDialog(Activity activity) {
        super(activity, R.style.christmasResultDialog);
        this.activity = activity;
    }

    public static SystemGuideDialog newInstance(Activity activity) {
        return new SystemGuideDialog(activity);
    }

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
            // When the activity is not valid, the tap only dismisses; settings are not opened and
            // no event is posted.
            if (isActivityValid(activity)) {
                PermissionUtil.startAppSettings(activity);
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
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Width is fixed at 303 dp converted to pixels, with height wrapping the content, applied
        // after setContentView.
        wmlp.width = DensityUtil.dpToPx(303.0F);
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        initView();

        PostALGDataUtil.postLmFunction(1404);
    }

    @Override
    public void show() {
        super.show();
    }
}
