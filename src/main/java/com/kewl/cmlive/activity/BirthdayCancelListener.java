package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.user.dialog.BirthdayDialog;

/**
 * UpLiveActivity: the birthday dialog was cancelled: the start button is usable again.
 */
public class BirthdayCancelListener implements BirthdayDialog.CancelCallback {
    private final UpLiveActivity activity;

    public BirthdayCancelListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        UpLiveActivity.accessSetPendingEnable(activity, true);
    }
}
