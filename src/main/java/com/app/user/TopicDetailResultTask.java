/*
 * Parses a topic detail response with parseTopicDetailVideoResult and sends message 111; on
 * success the MsgResultInfo's object is the parsed TopicItem rather than the raw JSON.
 */
package com.app.user;

import android.os.Message;

class TopicDetailResultTask implements Runnable {

    private final TopicDetailCallback callback;
    private final Object object;
    private final int result;

    TopicDetailResultTask(TopicDetailCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Videos go into the list named by key, while the topic header travels back in the
            // message.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseTopicDetailVideoResult(this.callback.key,
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 111;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
