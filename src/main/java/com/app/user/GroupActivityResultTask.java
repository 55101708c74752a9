/*
 * Hands the family members response to parseGroupActivityCenter, which rebuilds the keyed list
 * when fromHead is set, and sends the resulting MsgResultInfo with the caller's message code.
 */
package com.app.user;

import android.os.Message;

class GroupActivityResultTask implements Runnable {

    private final GroupActivityCallback callback;
    private final Object object;
    private final int result;

    GroupActivityResultTask(GroupActivityCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Unlike the other parsers, this one takes the flag before the key.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseGroupActivityCenter(this.callback.fromHead, this.callback.key,
                    this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = this.callback.messageWhat;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
