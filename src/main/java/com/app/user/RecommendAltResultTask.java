/*
 * Parses an activity feed response with parseRecommendVideoData under key "37" and sends the
 * MsgResultInfo to the handler as message 17.
 */
package com.app.user;

import android.os.Message;

class RecommendAltResultTask implements Runnable {

    private final RecommendAltCallback callback;
    private final int result;
    private final Object object;

    RecommendAltResultTask(RecommendAltCallback callback, int result, Object object) {
        this.callback = callback;
        this.result = result;
        this.object = object;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Under key "37" on a first page, parseRecommendVideoData also stores the response's
            // extra as header data, a step no other key triggers.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseRecommendVideoData(this.result,
                    this.object, "37",
                    this.callback.fromHead);
            Message m = this.callback.handler.obtainMessage();
            m.what = 17;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }

    }
}
