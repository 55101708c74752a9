/*
 * Carries the refresh flag, list key and message code of a queryGroupActivityCenter call from the
 * FamilyLivingMembersRequest response to a GroupActivityResultTask posted on the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class GroupActivityCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final boolean fromHead;
    /**
     * key names the HomePageDataMgr list that parseGroupActivityCenter clears and fills.
     */
    final String key;
    final int messageWhat;

    GroupActivityCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, boolean loadMore, String key, int messageType) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.fromHead = loadMore;
        this.key = key;
        this.messageWhat = messageType;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new GroupActivityResultTask(this, result, resultCode));
        }
    }
}
