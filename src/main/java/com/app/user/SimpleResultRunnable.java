/*
 * Parses the result on the handler's thread with the fixed code "67" and sends it to the handler
 * as message 234.
 */
package com.app.user;

import android.os.Message;

final class SimpleResultRunnable implements Runnable {
    private final SimpleResultCallback owner;
    private final Object data;
    private final int result;

    SimpleResultRunnable(SimpleResultCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // Refresh is always passed as true, so every result on this path is parsed as a fresh
            // load.
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult("67", true, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 234;
            msg.obj = info;
            this.owner.handler.sendMessage(msg);
        }
    }
}
