/*
 * Passes the badge-list request result, together with the loading flag, to the activity's base
 * handler, where BadgeLoadResultRunnable processes it.
 */
package com.app.user.badge.activity;

import app.net.callback.ResultCallback;

class BadgeLoadCallback implements ResultCallback {
    final BadgeWallActivity activity;
    final boolean loading;

    public BadgeLoadCallback(BadgeWallActivity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        BadgeWallActivity.getBaseHandler(this.activity).post(new BadgeLoadResultRunnable(this, resultCode, data));
    }
}
