package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.ralviria.recordlib.service.recoder.TimerHandler;

/**
 * UpLiveActivity: the one-second live timer: counts the ticks, sends the heartbeat every ten seconds and schedules itself again.
 */
public class LiveTimerRunnable implements Runnable {
    private final UpLiveActivity activity;

    public LiveTimerRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        // One tick a second; every tenth tick sends the heartbeat.
        if (UpLiveActivity.accessIncrementHeartBeatCount(activity) % 10 == 0) {
            UpLiveActivity.accessPostHeartBeat(activity);
        }
        TimerHandler.getIns().schedule(this, 1000L);
    }
}
