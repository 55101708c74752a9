/*
 * Parses an action video feed with parseFeedResult under the keyword key and a fixed feed type 6,
 * then sends the MsgResultInfo as message 337.
 */
package com.app.user;

import android.os.Message;

class TagVideoResultTask implements Runnable {

    private final TagVideoCallback callback;
    private final Object object;
    private final int result;

    /**
     * The constructor takes the code before the payload, the reverse of the field order.
     */
    TagVideoResultTask(TagVideoCallback callback, int result, Object object) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // This parseFeedResult call takes seven arguments, the extra last one being the
            // filtered flag.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseFeedResult(this.result,
                    this.object, this.callback.key,
                    this.callback.fromHead, 6, false,
                    this.callback.filtered);
            Message m = this.callback.handler.obtainMessage();
            m.what = 337;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
