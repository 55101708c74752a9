/*
 * Starts the live-status network requests and hands each one to the shared HttpManager; replies
 * come back through the callbacks passed in.
 */
package com.cmcm.user.livestatus.presenter;

import helper.impl.user.livestatus.presenter.AnchorLiveStatusCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.letter.message.GroupGetLiveMembersMessage;
import com.cmcm.user.livestatus.model.LiveStatusMsg;

public class LiveStatusPresenter {


	public void getGroupLiveMembers(String userId, int index, int pagesize, AsyncActionCallback callback) {
		// The group message takes the caller's callback directly, with index and pagesize passed
		// through for paging.
		GroupGetLiveMembersMessage message = new GroupGetLiveMembersMessage(userId, index, pagesize, callback);
		HttpManager.getInstance().send(message);
	}


	/**
	 * 获取主播的直播状态信息
	 */
	public void getAnchorLiveStatus(String userId, int from, AsyncActionCallback callback) {
		// The caller's callback is wrapped in AnchorLiveStatusCallback together with this
		// presenter, so the reply goes through that wrapper first.
		LiveStatusMsg.AnchorLiveStatusMsg s = new LiveStatusMsg.AnchorLiveStatusMsg(userId,from, new AnchorLiveStatusCallback(this, callback));
		HttpManager.getInstance().send(s);
	}
}
