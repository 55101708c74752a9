package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * UpLiveActivity: the engine asks to reconnect the push: the heartbeat goes on and recording resumes.
 */
public class ReconnectCallback implements KsyRecordClient.RunReconnectCallback {
    private final UpLiveActivity activity;

    public ReconnectCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRunReconnect() {
        UpLiveActivity.accessIncrementStreamResumeCount(activity);
        activity.runOnUiThread(new ReconnectResumeRunnable(activity));
    }
}
