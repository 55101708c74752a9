/*
 * Sends group live-member and anchor live-status requests through the shared HttpManager, building
 * one message per call and returning at once; results arrive asynchronously through callbacks.
 */
package com.app.user.livestatus.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.letter.message.GroupGetLiveMembersMessage;
import com.app.user.livestatus.model.LiveStatusMsg;

import internal.app.user.livestatus.presenter.AnchorLiveStatusCallback;

public class LiveStatusPresenter {

    public void requestGroupLiveMembers(String tid, int begin, int end, AsyncActionCallback callback) {
        GroupGetLiveMembersMessage msg = new GroupGetLiveMembersMessage(tid, begin, end, callback);
        HttpManager.getInstance().send(msg);
    }

    public void requestAnchorLiveStatus(String userId, int from, AsyncActionCallback callback) {
        // The caller's callback is not passed on directly but wrapped, together with this
        // presenter, in an AnchorLiveStatusCallback.
        LiveStatusMsg.AnchorLiveStatusMsg msg = new LiveStatusMsg.AnchorLiveStatusMsg(userId, from, new AnchorLiveStatusCallback(this, callback));

        HttpManager.getInstance().send(msg);
    }
}
