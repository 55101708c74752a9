package com.kewl.cmlive.activity;

import android.content.DialogInterface;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the stop-live dialog closed: the activity forgets it.
 */
public class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    private final UpLiveActivity activity;

    public ExitDialogDismissListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UpLiveActivity.accessSetExitDialog(activity, null);
    }
}
