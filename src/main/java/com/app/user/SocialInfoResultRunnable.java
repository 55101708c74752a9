/*
 * Parses social-info data with parseSocialInfoResult on the handler's thread. It routes message
 * 101 to the data callback when one exists, else to the handler.
 */
package com.app.user;

import android.os.Message;

final class SocialInfoResultRunnable implements Runnable {
    private final SocialInfoCallback owner;
    private final Object data;
    private final int result;

    SocialInfoResultRunnable(SocialInfoCallback owner, Object data, int result) {
        this.owner = owner;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.handler != null) {
            // This path has no refresh flag, so onRequestFinished is called, before parsing, every
            // time a callback is present.
            if (this.owner.callback != null) {
                this.owner.callback.onRequestFinished();
            }
            VideoListDownloadWrapper.MsgResultInfo info = this.owner.wrapper.parseSocialInfoResult(this.data, this.result);
            Message msg = this.owner.handler.obtainMessage();
            msg.what = 101;
            msg.obj = info;
            if (this.owner.callback != null) {
                this.owner.callback.onProcessFinished(msg);
            } else {
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
