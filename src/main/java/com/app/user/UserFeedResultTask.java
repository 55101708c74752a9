/*
 * Parses a user feed page into the caller's key with parseFeedResult and sends the MsgResultInfo
 * as message 101.
 */
package com.app.user;

import android.os.Message;

class UserFeedResultTask implements Runnable {

    private final UserFeedCallback callback;
    private final int result;
    private final Object object;

    UserFeedResultTask(UserFeedCallback callback, int result, Object object) {
        this.callback = callback;
        this.result = result;
        this.object = object;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Unlike PersonalFeedResultTask, the key is used as given rather than passed through
            // anchorPageKey; page == 1 again fills both boolean arguments.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseFeedResult(this.result, this.object,
                    this.callback.key,
                    this.callback.page == 1, this.callback.feedType, this.callback.page == 1);
            Message m = this.callback.handler.obtainMessage();
            m.what = 101;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
