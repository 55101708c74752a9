/*
 * Relays a ResultCallback result onto the activity's UI thread as an UpLiveActivityResultTask that
 * carries this listener's type and activity.
 */
package com.app.live.activity;

import app.net.callback.ResultCallback;

/**
 * <p>
 * 上播activity回调监听<br/>
 */
public class UpLiveActivityResultListener implements ResultCallback {

    public final int type;
    public final UpLiveActivity activity;


    public UpLiveActivityResultListener(UpLiveActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new UpLiveActivityResultTask(this, obj, resultCode));
    }
}
