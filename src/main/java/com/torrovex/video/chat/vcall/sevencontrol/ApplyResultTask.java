/*
 * Handles the response to a seat application once ApplyCallback has posted it to the control's
 * handler. It first releases the control's in-flight request flag, then ignores anything that is
 * not an ApplyOrCancelAppointmentMessage.Result. For status 200 it toasts success or maps the
 * negative result codes to specific failure toasts, possibly updating the targeted seat; statuses
 * 8001, 1008 and any other status each get their own feedback. Every user-visible step, including
 * ending the union callback's waiting state, happens only when the callback was created with
 * showFeedback set.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.widget.Toast;

import com.app.livesdk.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import app.context.AppState;
import app.live.config.ToastUtils;
import com.torrovex.video.chat.matchmaker.dialog.SetGenderDialog;
import com.torrovex.video.chat.matchmaker.message.ApplyOrCancelAppointmentMessage;

public class ApplyResultTask implements Runnable {
	public final ApplyCallback callback;

	public final Object response;

	public ApplyResultTask(ApplyCallback callback, Object response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// Cleared before any check so the flag is released even for a null or unexpected response;
		// compareAndSet leaves it untouched if it was already false.
		SevenVcallAudienceControl.getRequestInFlight(callback.control).compareAndSet(true, false);

		if (response == null) {
			return;
		}

		if (!(response instanceof ApplyOrCancelAppointmentMessage.Result)) {
			return;
		}

		final ApplyOrCancelAppointmentMessage.Result message = (ApplyOrCancelAppointmentMessage.Result) response;
		// With status 200 but showFeedback false nothing further happens, so the flag reset above
		// is the only effect.
		if (message.status == 200) {
			if (callback.showFeedback) {
				// A result of 1 is success; in XTHREE_MODE the toast appears only while the
				// control is enabled, in every other mode it always appears.
				if (message.result == 1) {
					if (callback.control.beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
						if (callback.control.enabled) {
							ToastUtils.showToastFromText(AppState.getApplication(),
									AppState.getApplication().getString(R.string.matchmaker_apply_success),
									Toast.LENGTH_SHORT);
						}
					} else {
						ToastUtils.showToastFromText(AppState.getApplication(),
								AppState.getApplication().getString(R.string.co_broadcast_apply_send_success),
								Toast.LENGTH_SHORT);
					}
				} else {
					// Any non-success result ends the waiting state first, before the specific
					// failure toast is chosen.
					if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
						SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
					}
					if (message.result == -1000) {
						//有人抢占
						ToastUtils.showToastFromText(AppState.getApplication(),
								AppState.getApplication().getString(R.string.nine_free_audience_apply_havepeo),
								Toast.LENGTH_SHORT);
					} else if (message.result == -1001) {
						//主播设置模式已变更
						ToastUtils.showToastFromText(AppState.getApplication(),
								AppState.getApplication().getString(R.string.nine_free_audience_apply_modelwrong),
								Toast.LENGTH_SHORT);
					} else if (message.result == -1002) {
						//座位已变更
						if(callback.control.seats != null && callback.seatIndex >= 0 && callback.seatIndex < callback.control.seats.size() && callback.control.isVoiceType()){
							// Reached only when seatIndex lies inside seats and the control is
							// voice type; the flag is true exactly when curposition is 1, e.g.
							// curposition 0 passes false to setSeatClosed.
							boolean isOpen = message.curposition == 1;
							callback.control.seats.get(callback.seatIndex).setSeatClosed(isOpen);
						}
						ToastUtils.showToastFromText(AppState.getApplication(),
								AppState.getApplication().getString(R.string.nine_free_audience_apply_positionwrong),
								Toast.LENGTH_SHORT);
					} else {
						ToastUtils.showToastFromText(AppState.getApplication(),
								AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail),
								Toast.LENGTH_SHORT);
					}
				}
			}
		} else if (message.status == 8001 && callback.showFeedback) {
			// Status 8001 ends waiting, opens the gender dialog with the control's context and
			// clears the control's applying state.
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
			}
			SetGenderDialog.create(callback.control.context).show();
			SevenVcallAudienceControl.setApplying(callback.control, false);
		} else if (message.status == 1008 && callback.showFeedback) {
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
			}
			ToastUtils.showToastFromText(AppState.getApplication(),
					AppState.getApplication().getString(R.string.vcall_forbid_live), Toast.LENGTH_SHORT);
		} else if (callback.showFeedback) {
			// Any other status, e.g. 500, ends waiting and shows the generic request-failed toast.
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
			}
			ToastUtils.showToastFromText(AppState.getApplication(),
					AppState.getApplication().getString(R.string.message_for_request_failed), Toast.LENGTH_SHORT);
		}
	}
}
