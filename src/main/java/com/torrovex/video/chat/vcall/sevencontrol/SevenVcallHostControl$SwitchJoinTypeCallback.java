/*
 * Receives the reply to a request that changes the join type. On the main handler it stores the
 * new type on the control, tells the control the role changed, and calls the listener. The change
 * is applied only when both the outer result and the payload's own result are 1.
 */
package com.torrovex.video.chat.vcall.sevencontrol;


import com.app.livesdk.R;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.live.vcall.relay.SevenVcallControl;
import app.vcall.tqav.request.SwitchJoinTypeRequest.SwitchJoinTypeResult;

public class SevenVcallHostControl$SwitchJoinTypeCallback implements ResultCallback {
    public final SevenVcallHostControl control;
    public final int newType;
    public final SevenVcallControl.BeamChangeListener listener;

    public SevenVcallHostControl$SwitchJoinTypeCallback(SevenVcallHostControl control, int newType, SevenVcallControl.BeamChangeListener listener) {
        this.control = control;
        this.newType = newType;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Object object) {
        SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
            @Override
            public void run() {
                // A result other than 1, or a null payload, is dropped silently with no toast.
                if (result == 1 && object != null) {
                    int status = ((SwitchJoinTypeResult) object).result;
                    if (status == 1) {
                        // vcallType is written before onNineRoleChanged and the listener run, so
                        // both see the new value.
                        control.vcallType = newType;
                        control.onNineRoleChanged(control.vcallType, false);
                        listener.onChange(result, control.vcallType);
                    } else if (status == -1000) {
                        // A status of -1000 and every other non-1 status show the same
                        // send-failure toast.
                        ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail), 0);
                    } else {
                        ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail), 0);
                    }
                }
            }
        });
    }
}
