/*
 * Parses the home short-video result on the handler's thread and delivers it as message 101. All
 * work is skipped once an ActivityHandler reports that its activity is no longer valid.
 */
package com.app.user;

import android.os.Message;

import app.home.request.ActivityHandler;

final class HomeShortVideoResultRunnable implements Runnable {
    private final HomeShortVideoCallback owner;
    private final Object data;
    private final int result;

    HomeShortVideoResultRunnable(HomeShortVideoCallback owner, int result, Object data) {
        this.owner = owner;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // Only ActivityHandler instances are checked; any other Handler always goes ahead.
            // With an invalid activity, neither onRequestFinished nor any message is produced.
            if (!(this.owner.handler instanceof ActivityHandler) || ((ActivityHandler) this.owner.handler).isActivityValid()) {
                if (this.owner.refresh && this.owner.callback != null) {
                    this.owner.callback.onRequestFinished();
                }
                // Uses the feed code "22", passes the refresh flag as the fourth argument and puts
                // 4 and false after it, which is a different layout from the follow-feed call.
                VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseFeedResult(this.result, this.data, "22", this.owner.refresh, 4, false);
                Message msg = this.owner.handler.obtainMessage();
                msg.what = 101;
                msg.obj = info;
                if (this.owner.callback != null) {
                    this.owner.callback.onProcessFinished(msg);
                } else {
                    this.owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
