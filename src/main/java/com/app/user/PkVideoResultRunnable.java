/*
 * Parses the PK list result with parsePkResult on the handler's thread. It then passes the
 * message, tagged with the caller's message code, to the data callback or, when there is none, to
 * the handler.
 */
package com.app.user;

import android.os.Message;

final class PkVideoResultRunnable implements Runnable {
    private final PkVideoListCallback owner;
    private final Object data;
    private final int result;

    PkVideoResultRunnable(PkVideoListCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // onRequestFinished comes before parsing and only on a refresh.
            if (this.owner.refresh && this.owner.callback != null) {
                this.owner.callback.onRequestFinished();
            }
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parsePkResult(this.owner.code, this.owner.refresh, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = this.owner.messageWhat;
            msg.obj = info;
            // The callback replaces the handler as receiver, so the message is never sent to both.
            if (this.owner.callback != null) {
                this.owner.callback.onProcessFinished(msg);
            } else {
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
