/*
 * Dispatches a click on a follow-guide item by its type. Type 1 shows a full-screen video dialog
 * with the item's content, type 2 opens an H5 page at the content, and type 3 starts the video
 * player activity for the content. The dialog is kept in a field, so showing it again dismisses
 * the previous one first. The static accessors let the dialog's finish callback read and replace
 * that field.
 */
package com.app.homepage.followguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

import live.home.callback.followguide.FollowGuideDialogCallback;

public class FollowOperateClick {

    public Context context;
    public FollowOperateBo operateBo;

    public FollowOperateClick(Context context, FollowOperateBo operateBo) {
        this.context = context;
        this.operateBo = operateBo;
    }

    /**
     * At most one dialog is referenced at a time; showFollowGuideDialog replaces it.
     */
    public FollowOperateVideoDialog mFollowGuideDialog;

    // Accessors used by the dialog callback
    public static FollowOperateVideoDialog getFollowGuideDialog(FollowOperateClick click) {
        return click.mFollowGuideDialog;
    }

    public static FollowOperateVideoDialog setFollowGuideDialog(FollowOperateClick click, FollowOperateVideoDialog dialog) {
        click.mFollowGuideDialog = dialog;
        return dialog;
    }

    /**
     * Casts context to Activity, so it requires an Activity context. The dialog is always created
     * and given its finish listener, but it is shown only while the activity is neither finishing
     * nor destroyed.
     */
    public final void showFollowGuideDialog() {
        if (mFollowGuideDialog != null) {
            mFollowGuideDialog.dismiss();
            mFollowGuideDialog = null;
        }
        mFollowGuideDialog = new FollowOperateVideoDialog(context, R.style.Dialog_Fullscreen,operateBo.getContent());
        mFollowGuideDialog.setFinishListener(new FollowGuideDialogCallback(this));
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            mFollowGuideDialog.show();
        }
    }

    /**
     * Does nothing for a null item or for a type outside the three constants.
     */
    public void onClick() {
        if (operateBo == null) {
            return;
        }
        switch (operateBo.getType()) {
            case FollowOperateBo.OPER_TYPE_GUIDE_VIDEO:
                showFollowGuideDialog();
                break;
            case FollowOperateBo.OPER_TYPE_H5:
                CalvaTraClient.getInstance().getCalvaTraInterface().launchH5Activity(context, operateBo.getContent(), false);
                break;
            case FollowOperateBo.OPER_TYPE_LIVE_VIDEO:
                Intent intent = new Intent();
                LVVideoPlayerFragment.getStartIntent(intent,operateBo.getContent(),64,false);
                intent.setClass(context, CMVideoPlayerActivity.class);
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // When the rotation flag is on, a false boolean extra is added under the
                // override-pending-transition key.
                if (LVConfigManager.configEnable.is_rotation) {
                    intent.putExtra("extra_override_pending_transition_oncreate", false);
                }
                context.startActivity(intent);
                break;
        }
    }
}
