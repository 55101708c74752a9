package com.kewl.cmlive.activity;

import android.graphics.Bitmap;
import com.app.live.activity.UpLiveActivity;
import com.app.util.VideoUtil;

/**
 * UpLiveActivity: answers a screenshot command with the current picture of the preview.
 */
public class ScreenshotRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final VideoUtil.CommandDelegate.Callback callback;

    public ScreenshotRunnable(UpLiveActivity activity, VideoUtil.CommandDelegate.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.getCaptureBitmap();
        UpLiveActivity.accessInvokeCallback(callback, bitmap != null, bitmap);
    }
}
