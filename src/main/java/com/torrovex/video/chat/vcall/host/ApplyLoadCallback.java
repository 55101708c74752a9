/*
 * Receives an applicant-list result on whatever thread loads it and posts an ApplyLoadRunnable to
 * the dialog's handler, carrying the refresh flag that decides replace or append.
 */
package com.torrovex.video.chat.vcall.host;

import app.live.groupcall.manager.GroupLiveApplyManager;
import app.live.groupcall.request.ApplyListResult;

public class ApplyLoadCallback implements GroupLiveApplyManager.ApplyListCallback {

    public final HostVCallListDialog dialog;
    public final boolean refresh;

    public ApplyLoadCallback(HostVCallListDialog dialog, boolean refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public void onLoaded(final ApplyListResult result) {
        dialog.handler.post(new ApplyLoadRunnable(this, result));
    }
}
