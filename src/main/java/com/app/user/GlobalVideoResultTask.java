/*
 * Turns a country video list response into a MsgResultInfo with parseResult under key "16" and
 * sends it to the handler as message 1.
 */
package com.app.user;

import android.os.Message;

class GlobalVideoResultTask implements Runnable {

    private final GlobalVideoCallback callback;
    private final Object object;
    private final int result;

    GlobalVideoResultTask(GlobalVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        // With no handler the parse step is skipped entirely, not just the message.
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseResult("16",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 1;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
