/*
 * Parses a result from a GatedResultListener on the handler's thread and sends it as message 101.
 * It does this only when the listener's availability check is absent or reports available;
 * otherwise the result is dropped without a message.
 */
package com.app.user;

import android.os.Message;

final class AvailableCheckResultRunnable implements Runnable {
    private final GatedResultListener owner;
    private final Object data;
    private final int result;

    AvailableCheckResultRunnable(GatedResultListener owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null && (this.owner.availability == null || (this.owner.availability != null && this.owner.availability.isAvailable()))) {
            // The request type is turned into a string by concatenation, so a requestType of 7
            // reaches parseResult as "7".
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseResult("" + this.owner.requestType, this.owner.flag, this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            // steptype is set after the info is attached but before sendMessage; the receiver
            // still sees it because msg.obj points to this same object.
            info.steptype = this.owner.stepType;
            this.owner.handler.sendMessage(msg);
        }
    }
}
