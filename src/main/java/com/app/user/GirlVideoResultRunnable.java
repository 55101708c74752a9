/*
 * Parses the girl-video list result on the handler's thread, using the callback's code and refresh
 * flag, and sends the MsgResultInfo to the handler as message 101.
 */
package com.app.user;

import android.os.Message;

final class GirlVideoResultRunnable implements Runnable {
    private final GirlVideoListCallback owner;
    private final Object data;
    private final int result;

    GirlVideoResultRunnable(GirlVideoListCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // This path has no data callback, so the handler is the only receiver of the parsed
            // result.
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult(this.owner.code, this.owner.refresh, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            this.owner.handler.sendMessage(msg);
        }
    }
}
