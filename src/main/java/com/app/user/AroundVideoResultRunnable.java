/*
 * Runs on the handler's thread. It turns a raw result into a MsgResultInfo with the wrapper's
 * parseAround, using the fixed code "75", and sends it back to the same handler as message 101.
 */
package com.app.user;

import android.os.Message;

final class AroundVideoResultRunnable implements Runnable {
    private final AroundVideoListCallback owner;
    private final Object data;
    private final int result;

    AroundVideoResultRunnable(AroundVideoListCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseAround("75", this.data, this.result, this.owner.refresh);
            // Overwrites fromHead with the refresh flag after parsing, so the receiver sees the
            // caller's refresh choice whatever parseAround stored there.
            info.fromHead = this.owner.refresh;
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            this.owner.handler.sendMessage(msg);
        }
    }
}
