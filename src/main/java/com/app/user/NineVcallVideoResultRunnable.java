/*
 * Parses the result on the handler's thread and delivers it under the message code the caller
 * chose. Delivery goes through the data callback when one exists and otherwise through the
 * handler.
 */
package com.app.user;

import android.os.Message;

final class NineVcallVideoResultRunnable implements Runnable {
    private final NineVcallVideoListCallback owner;
    private final Object data;
    private final int result;

    NineVcallVideoResultRunnable(NineVcallVideoListCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // Unlike the main-page and PK paths, onRequestFinished is called whenever a callback
            // is present, whether or not this is a refresh.
            if (this.owner.callback != null) {
                this.owner.callback.onRequestFinished();
            }
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult(this.owner.code, this.owner.refresh, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = this.owner.messageWhat;
            msg.obj = info;
            if (this.owner.callback != null) {
                this.owner.callback.onProcessFinished(msg);
            } else {
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
