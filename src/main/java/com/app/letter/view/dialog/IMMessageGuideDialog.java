/*
 * Guide dialog, 303dp wide, that logs an event when created and offers close and go buttons. The
 * go button calls ConverseMessageApi.setMessageOn for the signed-in user only once: a stored
 * preference flag records that this ran, and the whole step is skipped when the flag is set or the
 * activity fails isActivityValid. Every button dismisses the dialog.
 */
package com.app.letter.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

import app.group.ConversationManager;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.prefs.AppPreferences;
import app.live.push.ConverseMessageApi;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;

public class IMMessageGuideDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Held for the validity check in the go branch.
     */
    public Activity activity;

    public static IMMessageGuideDialog create(Activity ctx) {
        return new IMMessageGuideDialog(ctx);
    }

    public IMMessageGuideDialog(Activity ctx) {
        super(ctx, R.style.christmasResultDialog);
        this.activity = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.dialog_im_guide);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dpToPx(303.0f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        this.initView();
        PostALGDataUtil.postLmFunction(1402);
    }

    public final void initView() {
        this.findViewById(R.id.btn_go).setOnClickListener(this);
        this.findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            this.dismiss();
        } else if (id == R.id.btn_go) {
            // The flag is set before the server call, so a repeat tap or a later dialog skips this
            // block even if that call does not succeed.
            if (!AppPreferences.initInstance(AppState.getAppContext()).isNotifiManagerOpened() && isActivityValid(activity)) {
                AppPreferences.initInstance(AppState.getAppContext()).setNotifiManagerOpened(true);
                // Uses the user id from UserSession with value 1 and null for the last two
                // arguments, so no result is observed here.
                ConverseMessageApi.setMessageOn(UserSession.getInstance().getUserId(), 1, null, null);
                PostALGDataUtil.postLmFunction(1403);
                ConversationManager.getInstance().checkSpecialSession();
            }
            dismiss();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
