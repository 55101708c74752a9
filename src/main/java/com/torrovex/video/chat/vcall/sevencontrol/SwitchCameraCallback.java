/*
 * Receives the result of a camera switch for one seat and posts a SwitchCameraResultTask carrying
 * only the result code to the control's handler; the seat and requested camera state travel on
 * this callback.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import app.net.callback.ResultCallback;
import app.live.vcall.relay.SevenVcallData;

public class SwitchCameraCallback implements ResultCallback {
	public final SevenVcallAudienceControl control;

	public final SevenVcallData seat;

	public final boolean cameraOpen;

	public SwitchCameraCallback(SevenVcallAudienceControl control, SevenVcallData seat, boolean cameraOpen) {
		this.control = control;
		this.seat = seat;
		this.cameraOpen = cameraOpen;
	}

	@Override
	public void onResult(int resultCode, Object responseData) {
		SevenVcallAudienceControl.getHandler(control).post(new SwitchCameraResultTask(this, resultCode));
	}
}
