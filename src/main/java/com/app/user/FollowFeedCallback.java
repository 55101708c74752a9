/*
 * Moves a follow-feed response onto the handler's thread. A plain result and a JSON reply both end
 * in onResult, which posts a FollowFeedResultRunnable carrying this callback's wrapper, mode and
 * refresh flag.
 */
package com.app.user;

import android.os.Handler;

import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class FollowFeedCallback implements JsonCallback {
    final Handler handler;
    final int mode;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    FollowFeedCallback(VideoListDownloadWrapper wrapper, Handler handler, int mode, boolean refresh) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.mode = mode;
        this.refresh = refresh;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // The JSON body is not read; this path logs and reports result code 5 with null data down
        // the same parsing path.
        LogHelper.d("VideoListDownload", "queryFollowFeed onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        // If the handler is null the result is lost and no message 102 is ever sent.
        if (this.handler != null) {
            this.handler.post(new FollowFeedResultRunnable(this, result, data));
        }
    }
}
