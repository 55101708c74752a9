/*
 * Parses a game-topic response with parseGameTopicResult under key "58", then sends message 202
 * whose obj is the MsgResultInfo and whose arg1 is the raw result code.
 */
package com.app.user;

import android.os.Message;

class GameTopicResultTask implements Runnable {

    private final GameTopicCallback callback;
    private final Object object;
    private final int result;

    GameTopicResultTask(GameTopicCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseGameTopicResult("58",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 202;
            // arg1 keeps the raw code available, since on any code other than 1 the parsed info
            // carries a null object.
            m.arg1 = this.result;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
