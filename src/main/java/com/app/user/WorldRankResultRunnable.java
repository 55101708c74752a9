/*
 * Parses a world rank result on the handler's thread and sends it to the handler as message 101.
 */
package com.app.user;

import android.os.Message;

final class WorldRankResultRunnable implements Runnable {
    private final WorldRankListCallback owner;
    private final Object data;
    private final int result;

    WorldRankResultRunnable(WorldRankListCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // Both the fixed code "106" and the caller's code go to parseWorld, along with the raw
            // data and the result code.
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseWorld("106", this.owner.code, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            this.owner.handler.sendMessage(msg);
        }
    }
}
