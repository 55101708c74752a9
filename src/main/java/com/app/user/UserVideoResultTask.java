/*
 * Parses one page of a user's videos into the list named by tabKey(uid), keeps a bounded record of
 * uids whose feeds are held, evicting the oldest uid's feeds when that record is full, and sends
 * message 1 only for a non-empty FeedListResult.
 */
package com.app.user;

import android.os.Message;

import app.dynamic.feed.request.FeedListResult;
import com.app.homepage.presenter.HomePageDataMgr;

class UserVideoResultTask implements Runnable {

    private final UserVideoCallback callback;
    private final int result;
    private final Object object;

    UserVideoResultTask(UserVideoCallback callback, int result, Object object) {
        this.callback = callback;
        this.result = result;
        this.object = object;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // Feed type 4 and a final false are fixed; only page 1 passes true as the first-page
            // flag.
            VideoListDownloadWrapper.MsgResultInfo info = this.callback.wrapper.parseFeedResult(this.result, this.object,
                    HomePageDataMgr.getInstance().tabKey(this.callback.key), this.callback.page == 1, 4, false);
            // A null info.object ends the task here, so the handler gets no reply at all.
            if (info.object == null) {
                return;
            }
            String id;
            // An empty or non-FeedListResult payload skips both the pending-id bookkeeping and the
            // message.
            if (this.object instanceof FeedListResult && ((FeedListResult) this.object).feeds.size() > 0) {
                // Each uid is recorded once; a uid already pending skips eviction and goes
                // straight to the message.
                if (!HomePageDataMgr.getInstance().containsPendingId(this.callback.key)) {
                    // At most 20 pending ids are kept. When 20 or more exist, the oldest is removed
                    // and its feeds dropped just before a new uid is recorded.
                    if (HomePageDataMgr.getInstance().pendingCount() >= 20) {
                        id = HomePageDataMgr.getInstance().removePendingAt(0);
                        // The removed id is mapped through tabKey so the dropped feeds are the
                        // ones stored under the same key form this task writes to.
                        String feedKey = HomePageDataMgr.getInstance().tabKey(id);
                        HomePageDataMgr.getInstance().removeFeedsOfTypes(feedKey);
                    }
                    HomePageDataMgr.getInstance().addPendingId(this.callback.key);
                }

                // The message goes out whether or not this uid was newly recorded.
                Message m = this.callback.handler.obtainMessage();
                m.what = 1;
                m.obj = info;
                this.callback.handler.sendMessage(m);
            }
        }
    }
}
