/*
 * Parses a boys-list response with parseResult under the fixed key "25" on the handler thread,
 * then sends the MsgResultInfo back to the same handler as message 101.
 */
package com.app.user;

import android.os.Message;

class BoyVideoResultTask implements Runnable {

    private final BoyVideoCallback callback;
    private final Object object;
    private final int result;

    BoyVideoResultTask(BoyVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        // With no handler nothing is parsed, so the wrapper's store is not touched either.
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseResult("25",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 101;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
