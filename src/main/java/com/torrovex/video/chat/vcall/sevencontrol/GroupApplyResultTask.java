/*
 * Handles the response to a group seat application after GroupApplyCallback posts it to the
 * control's handler. It releases the in-flight flag, drops null or non-ApplyOrCancelResult
 * responses, and, when showFeedback is set, shows success or failure toasts and may update the
 * targeted seat. It also drives the apply list dialog: a success sets its applyState to 1 and
 * returns early, while every other parsed response falls through to the end, resetting applyState
 * to 0, with the list refreshed in both cases.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.widget.Toast;

import com.app.livesdk.R;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.live.groupcall.request.ApplyOrCancelRequest;

public class GroupApplyResultTask implements Runnable {
	public final GroupApplyCallback callback;

	public final Object response;

	public GroupApplyResultTask(GroupApplyCallback callback, Object response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		// Cleared before any check so the flag is released even when the response is null or of
		// another type.
		SevenVcallAudienceControl.getRequestInFlight(callback.control).compareAndSet(true, false);

		// A null or wrongly typed response returns before the dialog reset at the end, so
		// applyState keeps its previous value.
		if (response == null) {
			return;
		}

		if (!(response instanceof ApplyOrCancelRequest.ApplyOrCancelResult)) {
			return;
		}

		final ApplyOrCancelRequest.ApplyOrCancelResult message = (ApplyOrCancelRequest.ApplyOrCancelResult) response;
		// Status 200 without showFeedback skips every branch here, shows nothing and only reaches
		// the dialog reset below.
		if (message.status == 200 && callback.showFeedback) {
			if (message.result == 1) {
				if(callback.control.applyListDialog != null){
					// Marks the dialog as applied and refreshes it; the early return below keeps
					// the reset at the end from undoing this.
					callback.control.applyListDialog.applyState = 1;
					callback.control.applyListDialog.refreshList();
				}
				// Voice type gets its own success text; every other type shares the co-broadcast
				// success text.
				if(callback.control.isVoiceType()){
					ToastUtils.showToastFromText(AppState.getApplication(),
							AppState.getApplication().getString(R.string.nine_free_audience_con),
							Toast.LENGTH_SHORT);
				}else {
					ToastUtils.showToastFromText(AppState.getApplication(),
							AppState.getApplication().getString(R.string.co_broadcast_apply_send_success),
							Toast.LENGTH_SHORT);
				}
				return;
			} else {
				// Any non-success result ends the waiting state before the failure toast is
				// chosen.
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
						// Guarded by the index bounds and voice type; this response carries
						// position rather than curposition, and a value of 1 yields true.
						boolean isOpen = message.position == 1;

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
		}else if (message.status == 1008 && callback.showFeedback) {
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
			}
			ToastUtils.showToastFromText(AppState.getApplication(),
					AppState.getApplication().getString(R.string.vcall_forbid_live), Toast.LENGTH_SHORT);
		} else if (callback.showFeedback) {
			if (SevenVcallAudienceControl.getUnionCallback(callback.control) != null) {
				SevenVcallAudienceControl.getUnionCallback(callback.control).setWaiting(false);
			}
			ToastUtils.showToastFromText(AppState.getApplication(),
					AppState.getApplication().getString(R.string.message_for_request_failed), Toast.LENGTH_SHORT);
		}

		// Reached by every parsed response except a success, e.g. result -1000 or status 1008,
		// returning the dialog to applyState 0.
		if(callback.control.applyListDialog != null){
			callback.control.applyListDialog.applyState = 0;
			callback.control.applyListDialog.refreshList();
		}
	}
}
