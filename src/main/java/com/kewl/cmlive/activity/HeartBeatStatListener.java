package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;

/**
 * UpLiveActivity: the stream statistics of the live: a sample without sent data marks the stream poor, one with data clears it.
 */
public class HeartBeatStatListener implements UpLiveHeartBeatStat.ILiveStatCallBack {
    private final UpLiveActivity activity;

    public HeartBeatStatListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailedStats(long serial, long accumulation, long now, long elapsed, long before, long delta, long clientType) {
        UpLiveActivity.accessSetPoorStreaming(activity, delta <= 0);
    }

    @Override
    public void onBasicStats(long serial, long accumulation, long now, long elapsed, long delta) {
        UpLiveActivity.accessSetPoorStreaming(activity, delta <= 0);
    }
}
