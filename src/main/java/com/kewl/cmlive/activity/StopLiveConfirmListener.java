package com.kewl.cmlive.activity;

import android.content.DialogInterface;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: "Finish" in the stop-live dialog: the dialog closes and the anchor stops the live.
 */
public class StopLiveConfirmListener implements DialogInterface.OnClickListener {
    private final UpLiveActivity activity;

    public StopLiveConfirmListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.stopLive(true);
    }
}
