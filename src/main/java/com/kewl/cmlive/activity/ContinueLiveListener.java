package com.kewl.cmlive.activity;

import android.content.DialogInterface;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: "Continue" in the stop-live dialog: the dialog closes and the live goes on.
 */
public class ContinueLiveListener implements DialogInterface.OnClickListener {
    private final UpLiveActivity activity;

    public ContinueLiveListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
