/*
 * Receives the result of a group seat application and posts it, wrapped in a GroupApplyResultTask,
 * to the control's handler, so the response is processed from that handler's queue rather than
 * inside the network callback.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import app.net.callback.ResultCallback;

public class GroupApplyCallback implements ResultCallback {
	public final SevenVcallAudienceControl control;

	public final boolean showFeedback;

	//上麦申请的座位index
	public final int seatIndex;

	public GroupApplyCallback(SevenVcallAudienceControl control, boolean showFeedback, int seatIndex) {
		this.control = control;
		this.showFeedback = showFeedback;
		this.seatIndex = seatIndex;
	}

	@Override
	public void onResult(int errorCode, Object response) {
		SevenVcallAudienceControl.getHandler(control).post(new GroupApplyResultTask(this, response));
	}
}
