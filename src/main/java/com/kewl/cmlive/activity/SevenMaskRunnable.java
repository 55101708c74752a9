package com.kewl.cmlive.activity;

import android.view.View;
import android.view.ViewGroup;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: shows the seven-seat mask again once it was reset.
 */
public class SevenMaskRunnable implements Runnable {
    private final UpLiveActivity activity;

    public SevenMaskRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup mask = UpLiveActivity.accessSevenMaskView(activity);
        if (mask != null && UpLiveActivity.accessVtype(activity) == 8) {
            mask.setVisibility(View.VISIBLE);
        }
    }
}
