/*
 * Receives the reply to a talk-mode change for one seat and, on the main handler, clears the
 * control's pending flag, then either applies the mode or shows a failure toast. Both paths report
 * a room-order event whose fourth value is 1 for the NORMAL nine type and 2 otherwise. On success
 * that report is sent only when callMode is 3.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.app.livesdk.R;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import base.common.stats.VCallStatsNew;
import app.live.vcall.relay.SevenVcallData;
import app.vcall.tqav.request.MuteListRequest.MuteListResult;

public class SevenVcallHostControl$TalkModeCallback implements ResultCallback {
    public final SevenVcallHostControl control;
    public final int index;
    public final SevenVcallData seat;
    public final VCallUser user;
    public final boolean enabled;

    public SevenVcallHostControl$TalkModeCallback(SevenVcallHostControl control, int index, SevenVcallData seat, VCallUser user, boolean enabled) {
        this.control = control;
        this.index = index;
        this.seat = seat;
        this.user = user;
        this.enabled = enabled;
    }

    @Override
    public void onResult(int result, Object object) {
        SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the result is checked, so it is reset on success and
                // on failure alike.
                control.modeSwitchPending = false;
                int i = BaseVcallControl.VCALL_NINE_TYPE.NORMAL == SevenVcallHostControl.getNineType(control) ? 1 : 2;
                if (result == 1) {
                    // The seat, user and enabled values captured when the callback was built are
                    // applied here.
                    SevenVcallHostControl.applyTalkMode(control, index, seat, user, enabled);
                    if (control.callMode == 3) {
                        VCallStatsNew.reportRoomOrder(true, SevenVcallHostControl.getVcallIdForDialog(control), control.skipHeadImage(), i, 6, 0, 0, 0, 0, 0, control.callMode);
                        return;
                    }
                    return;
                }
                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail), 0);
                int reportStatus = 0;
                // The failure status is read only when the payload is a MuteListResult; for
                // example, a null payload reports status 0.
                if (!(object == null || !(object instanceof MuteListResult) || ((MuteListResult) object) == null)) {
                    reportStatus = ((MuteListResult) object).status;
                }
                // The failure report uses getVcallIdForHost rather than the dialog id and is sent
                // for every callMode.
                VCallStatsNew.reportRoomOrder(true, SevenVcallHostControl.getVcallIdForHost(control), control.skipHeadImage(), i, 0, 0, 0, 0, 0, reportStatus, control.callMode);
            }
        });
    }
}
