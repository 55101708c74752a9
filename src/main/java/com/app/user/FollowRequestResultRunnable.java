/*
 * Parses a follow request result on the handler's thread. It hands the resulting message 101
 * either to the optional data callback or back to the handler.
 */
package com.app.user;

import android.os.Message;

final class FollowRequestResultRunnable implements Runnable {
    private final FollowRequestCallback owner;
    private final Object data;
    private final int result;

    FollowRequestResultRunnable(FollowRequestCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // onRequestFinished fires before parsing and only on a refresh, so a load-more result
            // never signals it.
            if (this.owner.refresh && this.owner.callback != null) {
                this.owner.callback.onRequestFinished();
            }
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult(this.owner.code, this.owner.refresh, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            // When a callback exists it takes over delivery: the message goes to onProcessFinished
            // and is not sent to the handler here.
            if (this.owner.callback != null) {
                this.owner.callback.onProcessFinished(msg);
            } else {
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
