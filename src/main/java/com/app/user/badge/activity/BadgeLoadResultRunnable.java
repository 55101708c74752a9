/*
 * Applies one badge-list result on the activity's handler. It first dismisses the spinner if this
 * load showed one, then either stores and binds the wall data or shows a failure toast.
 */
package com.app.user.badge.activity;

import com.app.live.uicommon.R;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.badge.model.UserBadges;

class BadgeLoadResultRunnable implements Runnable {
    private final int resultCode;
    private final Object data;
    private final BadgeLoadCallback callback;

    public BadgeLoadResultRunnable(BadgeLoadCallback callback, int resultCode, Object data) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback.loading) {
            callback.activity.hideLoading();
        }
        // Only code 1 with non-null data counts as success; any other code, or null data, falls
        // through to the toast.
        if (resultCode == 1 && data != null) {
            BadgeWallActivity activity = callback.activity;
            activity.wallInfo = (UserBadges) data;
            activity.bindWallInfo(activity.wallInfo);
            return;
        }
        ToastUtils.showToastFromRes(AppState.getApplication().getApplicationContext(), R.string.failed_to_load, 0);
    }
}
