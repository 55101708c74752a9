/*
 * Runnable that shows a long toast saying the group has hit its admin limit, filling the message
 * with the number KingdomConfig.getLevelValue returns for the level of the adapter's current group
 * detail.
 */
package com.app.letter.view.adapter;

import android.widget.Toast;

import com.app.live.uicommon.R;

import app.kingdom.config.KingdomConfig;
import app.context.AppState;
import app.live.config.ToastUtils;

public class AdminLimitToast implements Runnable {

    /**
     * Callback whose adapter supplies the context and the group detail used in run.
     */
    public final AdminResultCallback owner;

    public AdminLimitToast(AdminResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The number is joined to an empty string so the format argument is a String; this reads
        // the adapter's groupDetail, so setGroupDetail must have run first.
        String msg = AppState.getApplication().getString(R.string.family_admin_limit,
                "" + KingdomConfig.getLevelValue(GroupMemberListAdapter.getGroupDetail(owner.adapter).getLevel()));
        ToastUtils.showToastFromText(GroupMemberListAdapter.getContext(owner.adapter),
                msg, Toast.LENGTH_LONG);
    }

}
