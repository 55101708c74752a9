/*
 * Runs on the manager's main-thread handler after a mute request returns, saving the requested
 * mute flag on the user and showing or hiding the matching tile's mute icon.
 */
package com.torrovex.video.chat.vcall.host;

import android.view.View;

public class MuteUpdateTask implements Runnable {
    public final UserMuteCallback callback;

    public MuteUpdateTask(UserMuteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.user != null) {
            callback.user.setMuted(callback.mute);
            // Icons change only while a listener is attached, and any user other than the current
            // main one drives the sub icon.
            if (callback.owner.hintListener != null) {
                if (callback.user == callback.owner.mainUser) {
                    callback.owner.mainMuteIcon.setVisibility(callback.mute ? View.VISIBLE : View.GONE);
                } else {
                    callback.owner.subMuteIcon.setVisibility(callback.mute ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
