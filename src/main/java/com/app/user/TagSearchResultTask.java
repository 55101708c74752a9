/*
 * Parses a tag search response with parseTagResult into a LiveApi.TopicVideoResult and sends it as
 * message 201 with the raw result code in arg1.
 */
package com.app.user;

import android.os.Message;

import app.user.session.LiveApi;

class TagSearchResultTask implements Runnable {

    private final TagSearchCallback callback;
    private final Object object;
    private final int result;

    TagSearchResultTask(TagSearchCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // parse is null when the code is not 1 or the payload is null, so in those cases arg1
            // is the only record of the outcome.
            LiveApi.TopicVideoResult parse = this.callback.wrapper.parseTagResult(this.callback.key,
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 201;
            m.arg1 = this.result;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
