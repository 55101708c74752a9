/*
 * Parses a hot-live response with parseResult under key "51" and sends the MsgResultInfo to the
 * handler as message 502.
 */
package com.app.user;

import android.os.Message;

class HotLiveResultTask implements Runnable {

    private final HotLiveCallback callback;
    private final Object object;
    private final int result;

    HotLiveResultTask(HotLiveCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        // No message is built or sent when the handler is null.
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseResult("51",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 502;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
