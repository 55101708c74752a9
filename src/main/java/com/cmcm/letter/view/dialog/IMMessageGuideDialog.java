/*
 * Prompts the user to turn on message notifications and reports impressions and accepts under the
 * lm_fuction event. onCreate reports action 1402 each time the dialog is created. The go button
 * turns the setting on through ServiceConfigManager and NotifiManagerUtils and reports 1403, but
 * only while the stored flag is still off and the activity is alive. Every button dismisses the
 * dialog.
 */
package com.cmcm.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerCacheImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.notification.NotifiManagerUtils;
import com.cmcm.user.account.AccountManager;
import com.live.security.util.MemoryDialog;

public class IMMessageGuideDialog extends MemoryDialog implements View.OnClickListener{


    public Activity mActivity;

    /**
     * A mutable static that names the DualTracerImpl event for every report.
     */
    public static String sFunction = "lm_fuction";

    /**
     * Each action goes to two trackers: a DualTracerImpl with only direct sending enabled, and a
     * cached tracer that also records the current uid.
     */
    public static void reportAction(int action) {
        new DualTracerImpl(sFunction)
                .setInfocEnabled(false)
                .setHiveEnabled(false)
                .setDirectEnabled(true)
                .putInt("act", action).report();

        new BaseTracerCacheImpl("kewl_lm_function")
                .putString("userid2", AccountManager.getInstance().getUid()).putInt("act",action).report();

    }


    public static IMMessageGuideDialog newInstance(Activity activity) {
        IMMessageGuideDialog dialog = new IMMessageGuideDialog(activity);
        return dialog;
    }

    public IMMessageGuideDialog(Activity activity) {
        super(activity, R.style.christmasResultDialog);
        this.mActivity = activity;
    }

    public final void initView() {
        findViewById(R.id.btn_go).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.close_btn) {
            dismiss();
        }else if (vId == R.id.btn_go){
            // The stored flag acts as a once-only guard: after it is set to true, later taps only
            // dismiss the dialog.
            if (!ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).isNotifiManagerOpened() && MemoryDialog.isActivityAlive(mActivity)) {
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext()).setNotifiManagerOpened(true);
                NotifiManagerUtils.setUserMessageOn(AccountManager.getInstance().getUid(), 1,null,null);
                reportAction(1403);
            }
            dismiss();
        }else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_im_guide);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DimenUtils.dp2px(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
        // Placed after the views are set up, so the report is sent once per creation, not once per
        // show.
        reportAction(1402);
    }

    @Override
    public void show() {
        super.show();
    }


}
