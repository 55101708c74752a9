/*
 * Handles a tap on a seat's talk control for the host: it marks the control as busy, sends a
 * request asking the server to invert that seat's talk-disabled flag, and closes the position
 * dialog at once. The reply is handled on the main handler, which clears the busy flag and copies
 * the server's flag onto the seat.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.app.livesdk.R;
import android.view.View;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import base.video.live.vcall.report.VcallReporter;
import app.vcall.tqav.request.ControlPositionRequest;
import app.vcall.tqav.request.ControlPositionRequest.ControlPositionResult;

public class SevenVcallHostControl$26 implements View.OnClickListener {
    public final SevenVcallHostControl control;
    public final int seatIndex;

    public SevenVcallHostControl$26(SevenVcallHostControl control, int seatIndex) {
        this.control = control;
        this.seatIndex = seatIndex;
    }

    @Override
    public void onClick(View v) {
        SevenVcallHostControl.setSeatOperating(control, true);
        // Asks the server to flip the talk state of the seat
        ControlPositionRequest controlPositionRequest = new ControlPositionRequest(true, control.getVid(), control.vcallType, 8, seatIndex, !control.seats.get(seatIndex).isTalkDisabled(), new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object obj) {
                SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
                    @Override
                    public void run() {
                        SevenVcallHostControl.setSeatOperating(control, false);
                        // A status other than 1, or a null payload, ends silently with no toast
                        // and no seat change.
                        if (statusCode == 1) {
                            if (obj != null) {
                                ControlPositionResult positionResult = (ControlPositionResult) obj;
                                if (positionResult != null && positionResult.result == 1) {
                                    VcallReporter.report(32, 1, control.getVid(), positionResult.talkDisabled ? 2 : 1);
                                    // The seat takes the value the server returned, not the one
                                    // requested, so it shows what the server actually applied.
                                    control.seats.get(seatIndex).setTalkDisabled(positionResult.talkDisabled);
                                } else {
                                    ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.nine_free_host_position_faild), 0);
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(controlPositionRequest);
        // The dialog is dismissed right after sending, without waiting for the reply.
        if (SevenVcallHostControl.getClosePositionDialog(control) != null) {
            SevenVcallHostControl.getClosePositionDialog(control).dismiss();
        }
    }
}
