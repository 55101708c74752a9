/*
 * Keeps the arguments of the first queryPersonalFeed overload, user tag, anchor index, page, feed
 * type and message code, and posts a PersonalFeedResultTask with the repository result to the
 * handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class PersonalFeedCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final String key;
    final int anchorIndex;
    final int page;
    final int feedType;
    final int messageWhat;

    PersonalFeedCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, String userId,
                         int pageType, int page, int category, int triggerAction) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = userId;
        // anchorIndex and key together give the list key through HomePageDataMgr.anchorPageKey in
        // the task.
        this.anchorIndex = pageType;
        this.page = page;
        this.feedType = category;
        // messageWhat is the what argument of queryPersonalFeed and becomes the reply's message
        // code.
        this.messageWhat = triggerAction;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new PersonalFeedResultTask(this, resultCode, result));
        }
    }
}
