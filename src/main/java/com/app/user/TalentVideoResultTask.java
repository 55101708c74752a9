/*
 * Parses a talent list response with parseResult under key "27" and sends the MsgResultInfo as
 * message 101, the same code BoyVideoResultTask uses.
 */
package com.app.user;

import android.os.Message;

class TalentVideoResultTask implements Runnable {

    private final TalentVideoCallback callback;
    private final Object object;
    private final int result;

    TalentVideoResultTask(TalentVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        // With no handler neither the parse nor the message happens.
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseResult("27",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 101;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
