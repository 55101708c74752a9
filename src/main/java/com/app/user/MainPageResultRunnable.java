/*
 * Parses the main-page result with code "1" on the handler's thread and stamps it with the step
 * type. It then hands message 101 to the data callback, or to the handler when there is no
 * callback.
 */
package com.app.user;

import android.os.Message;

final class MainPageResultRunnable implements Runnable {
    private final MainPageInfoCallback owner;
    private final Object data;
    private final int result;

    MainPageResultRunnable(MainPageInfoCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // onRequestFinished is signalled only for a refresh, and before parsing starts.
            if (this.owner.refresh && this.owner.callback != null) {
                this.owner.callback.onRequestFinished();
            }
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult("1", this.owner.refresh, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            // Must stay before the dispatch below, because the receiver reads steptype from the
            // same info object that msg.obj holds.
            info.steptype = this.owner.stepType;
            if (this.owner.callback != null) {
                this.owner.callback.onProcessFinished(msg);
            } else {
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
