/*
 * A tip dialog about the draw-over-other-apps permission offers three actions. OK opens the system
 * overlay permission screen, close only dismisses, and the no-reminder button stores a config flag
 * as false before dismissing. The context kept in mContext both builds the settings intent and
 * starts it.
 */
package com.app.live.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.app.user.config.ConfigManager;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class LiveGameOverlayTipDialog extends MemoryDialog implements View.OnClickListener {
    public Context mContext;
    public TextView okText;
    public LowMemImageView mClose;
    public Button noReminderButton;

    public static LiveGameOverlayTipDialog create(Context context) {
        LiveGameOverlayTipDialog dialog = new LiveGameOverlayTipDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public LiveGameOverlayTipDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        mContext = context;
    }

    /**
     * On API 23 and later, this opens the overlay permission screen for this app, addressed by a
     * package: URI built from the context's package name. Below API 23 it does nothing, so OK then
     * only dismisses.
     */
    public final void openOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));

            // FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity.
            if (!(mContext instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as an application
                // context, without this flag makes the framework throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    public final void initView() {
        okText = (TextView) findViewById(R.id.tv_ok_btn);
        okText.setOnClickListener(this);
        mClose = (LowMemImageView) findViewById(R.id.iv_tip_close);
        mClose.setOnClickListener(this);
        noReminderButton = (Button) findViewById(R.id.btn_no_reminder);
        noReminderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each matched branch ends in dismiss. A tap on any other view leaves the dialog open.
        if (okText == v) {
            openOverlayPermission();
            dismiss();
        } else if (mClose == v) {
            dismiss();
        } else  if(noReminderButton == v){
            // Persists false through ConfigManager before the dialog closes, so the choice
            // survives the dialog.
            ConfigManager.getIns().setUpliveGameFloat(false);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_overlay_tip);
        initView();
    }
}
