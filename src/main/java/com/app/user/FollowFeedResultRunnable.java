/*
 * Parses the follow-feed result with parseFeedResult on the handler's thread and sends it back to
 * the handler as message 102.
 */
package com.app.user;

import android.os.Message;

final class FollowFeedResultRunnable implements Runnable {
    private final FollowFeedCallback owner;
    private final Object data;
    private final int result;

    FollowFeedResultRunnable(FollowFeedCallback owner, int result, Object data) {
        this.owner = owner;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // Mode becomes a boolean that is true only when it equals 1. Unlike the home
            // short-video path, refresh goes in the last argument, and the fourth slot holds this
            // mode test.
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseFeedResult(this.result, this.data, "10", this.owner.mode == 1, 1, this.owner.refresh);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 102;
            msg.obj = info;
            this.owner.handler.sendMessage(msg);
        }
    }
}
