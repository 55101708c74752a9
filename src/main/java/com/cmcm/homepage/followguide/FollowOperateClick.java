/*
 * Turns a FollowOperateBo into an action on click. Type 1 plays the content as a video in a
 * full-screen dialog, type 2 opens it as an H5 page through the host delegate, and type 3 starts
 * the replay player activity with it. Any other type, or a null operate, does nothing. The shown
 * dialog is kept in a field so that a later showDialog can dismiss it first.
 */
package com.cmcm.homepage.followguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;

public class FollowOperateClick {

    public FollowOperateBo operate;
    public Context context;
    public FollowOperateVideoDialog dialog;

    public FollowOperateClick(Context context, FollowOperateBo operate) {
        this.context = context;
        this.operate = operate;
    }

    /**
     * Dismisses any dialog from an earlier call before creating a new one, so at most one is
     * tracked here. The dialog's onFinish dismisses it and clears the field. This method casts
     * context to Activity, so it requires an Activity context. It shows the dialog only while that
     * activity is neither finishing nor destroyed.
     */
    public final void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new FollowOperateVideoDialog(context, R.style.Dialog_Fullscreen, operate.getContent());
        dialog.setOnPlayListener(new FollowOperateVideoDialog.OnPlayListener() {
            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            dialog.show();
        }
    }

    public void onClick() {
        if (null == operate) {
            return;
        }
        switch (operate.getType()) {
            case 1:
                showDialog();
                break;
            case 2:
                CalvaTraClient.getInstance().getHostDelegate().launchH5Activity(context, operate.getContent(), false);
                break;
            case 3:
                Intent intent = new Intent();
                CMVideoPlayerFragment.addReplayExtras(intent,  operate.getContent(), 64, false);
                intent.setClass(context, CMVideoPlayerActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
        }
    }
}
