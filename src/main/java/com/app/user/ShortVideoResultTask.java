/*
 * Parses a playground video response with parseResult under key "42", tags the MsgResultInfo with
 * the step type and sends it as message 106.
 */
package com.app.user;

import android.os.Message;

class ShortVideoResultTask implements Runnable {

    private final ShortVideoCallback callback;
    private final Object object;
    private final int result;

    ShortVideoResultTask(ShortVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = callback.wrapper.parseResult("42",
                    callback.fromHead, this.object, this.result);
            Message m = callback.handler.obtainMessage();
            m.what = 106;
            m.obj = parse;
            // Setting steptype after m.obj is assigned still reaches the receiver, since m.obj
            // refers to this same MsgResultInfo.
            parse.steptype = callback.stepType;
            callback.handler.sendMessage(m);
        }
    }
}
