/*
 * Result callback for a mute request: it ignores the status and result, and posts a MuteUpdateTask
 * to the owner's main-thread handler so the flag and icon change on the UI thread.
 */
package com.torrovex.video.chat.vcall.host;

import app.net.callback.ResultCallback;

public class UserMuteCallback implements ResultCallback {

    public final HostVCallHintManage owner;
    public final boolean mute;
    public final VCallUser user;

    public UserMuteCallback(HostVCallHintManage owner, VCallUser vCallUser, boolean mute) {
        this.owner = owner;
        this.user = vCallUser;
        this.mute = mute;
    }

    @Override
    public void onResult(int statusCode, Object resultObj) {
        owner.handler.post(new MuteUpdateTask(this));
    }
}
