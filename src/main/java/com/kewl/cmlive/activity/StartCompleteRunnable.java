package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * UpLiveActivity: the push started: the live state moves on, the record start time is kept and the push is announced.
 */
public class StartCompleteRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final KsyRecordClient.StartListener.StartCompleteParam param;

    public StartCompleteRunnable(UpLiveActivity activity, KsyRecordClient.StartListener.StartCompleteParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        UpLiveActivity.accessSetRecordStartTime(activity, System.currentTimeMillis());
        UpLiveActivity.accessUpdateLiveState(activity, 6);
        UpLiveActivity.accessStartPush(activity, 0, 0, "", "");
    }
}
