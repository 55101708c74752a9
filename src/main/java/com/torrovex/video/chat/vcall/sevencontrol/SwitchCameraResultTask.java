/*
 * Applies a camera switch result on the control's handler. A result code of 1 updates the seat's
 * audience view and the union callback, then reports a live log entry; any other code only shows a
 * failure toast.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.widget.Toast;

import com.app.livesdk.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import app.context.AppState;
import app.live.config.ToastUtils;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

public class SwitchCameraResultTask implements Runnable {
	public final SwitchCameraCallback callback;

	public final int resultCode;

	public SwitchCameraResultTask(SwitchCameraCallback callback, int resultCode) {
		this.callback = callback;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		// The log call passes the event 17 or 16 from cameraOpen, 4 for a VOICE nine type or 3
		// otherwise, plus the voice type and XTHREE_MODE flags.
		if (resultCode == 1) {
			if (callback.seat.getAudienceView() != null) {
				callback.seat.getAudienceView().switchCamera(callback.cameraOpen);
				// The head view is shown exactly when the camera is now closed.
				callback.seat.getAudienceView().setShowHeadView(!callback.cameraOpen);
				callback.seat.getAudienceView().invalidate();
			}
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				// The union callback receives the inverse of cameraOpen, true when the camera was
				// closed.
				SevenVcallAudienceControl.getUnionCallback(callback.control).onCameraSwitched(!callback.cameraOpen);
			}

			// 17: camera opened, 16: camera closed
			SevenVcallAudienceControl.reportLiveLog(
					(SevenVcallAudienceControl.getLiveIdForCamera(callback.control)),
					false,
					callback.cameraOpen ? 17 : 16,
					(SevenVcallAudienceControl.getNineTypeForCamera(callback.control) == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3),
					callback.control.isVoiceType(), (callback.control.beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE));
		} else {
			ToastUtils.showToastFromText(AppState.getApplication(),
					AppState.getApplication().getString(R.string.switch_camera_failed), Toast.LENGTH_SHORT);
		}
	}
}
