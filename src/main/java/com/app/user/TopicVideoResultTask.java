/*
 * Parses a topic video response with parseTopicResult under key "7" into a
 * LiveApi.TopicVideoResult and sends it as message 202 with the raw code in arg1.
 */
package com.app.user;

import android.os.Message;

import app.user.session.LiveApi;

class TopicVideoResultTask implements Runnable {

    private final TopicVideoCallback callback;
    private final Object object;
    private final int result;

    TopicVideoResultTask(TopicVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            LiveApi.TopicVideoResult parse = this.callback.wrapper.parseTopicResult("7",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            // GameTopicResultTask also sends 202, but its obj is a MsgResultInfo rather than a
            // TopicVideoResult.
            m.what = 202;
            m.arg1 = this.result;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
