/*
 * Parses a personal feed page with parseFeedResult into the list named by anchorPageKey(key,
 * anchorIndex) and sends the MsgResultInfo with the caller's message code.
 */
package com.app.user;

import android.os.Message;

import com.app.homepage.presenter.HomePageDataMgr;

class PersonalFeedResultTask implements Runnable {

    private final PersonalFeedCallback callback;
    private final int result;
    private final Object object;

    PersonalFeedResultTask(PersonalFeedCallback callback, int result, Object object) {
        this.callback = callback;
        this.result = result;
        this.object = object;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Both boolean arguments are page == 1: page 1 passes true twice, while page 3 passes
            // false twice.
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseFeedResult(this.result, this.object,
                    HomePageDataMgr.anchorPageKey(this.callback.key, this.callback.anchorIndex),
                    this.callback.page == 1, this.callback.feedType, this.callback.page == 1);
            Message m = this.callback.handler.obtainMessage();
            m.what = this.callback.messageWhat;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
