/*
 * Parses a featured video response with parseRecommendVideoData under key "35" and sends the
 * MsgResultInfo as message 16.
 */
package com.app.user;

import android.os.Message;

class RecommendResultTask implements Runnable {

    private final RecommendCallback callback;
    private final int result;
    private final Object object;

    RecommendResultTask(RecommendCallback callback, int result, Object object) {
        this.callback = callback;
        this.result = result;
        this.object = object;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Key "35" skips the header-data step that parseRecommendVideoData applies only to key
            // "37", so this list's header data is not set here.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseRecommendVideoData(this.result,
                    this.object, "35",
                    this.callback.fromHead);
            Message m = this.callback.handler.obtainMessage();
            m.what = 16;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }

    }
}
