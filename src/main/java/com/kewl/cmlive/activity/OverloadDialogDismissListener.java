package com.kewl.cmlive.activity;

import android.content.DialogInterface;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the server-overload dialog closed: the activity forgets it, so a later overload shows again.
 */
public class OverloadDialogDismissListener implements DialogInterface.OnDismissListener {
    private final UpLiveActivity activity;

    public OverloadDialogDismissListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UpLiveActivity.accessSetOverloadDialog(activity, null);
    }
}
