/*
 * Receives the reply to an audience-group open or close request. On the main handler it calls
 * invitePreviewSeat with 10 when open is true or 9 otherwise, then resets the group view.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;

import app.net.callback.ResultCallback;

public class SevenVcallHostControl$AudienceGroupCallback implements ResultCallback {
    public final SevenVcallHostControl control;
    public final boolean open;
    public final BaseSevenInformationAudienceGroupView groupView;

    public SevenVcallHostControl$AudienceGroupCallback(SevenVcallHostControl control, boolean open, BaseSevenInformationAudienceGroupView groupView) {
        this.control = control;
        this.open = open;
        this.groupView = groupView;
    }

    @Override
    public void onResult(int statusCode, Object obj) {
        SevenVcallHostControl.getMainHandler(control).post(new Runnable() {
            @Override
            public void run() {
                // The status code and payload are never read, so the same steps run whether the
                // request succeeded or failed.
                if (open) {
                    SevenVcallHostControl.invitePreviewSeat(control, 10);
                } else {
                    SevenVcallHostControl.invitePreviewSeat(control, 9);
                }
                groupView.resetView();
            }
        });
    }
}
