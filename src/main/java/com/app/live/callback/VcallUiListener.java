package com.app.live.callback;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.livesdk.ChatFraSdk;

/**
 * The chat layer's co-host call button: the hang-up confirmation is asked (as the newest player
 * asks its confirm dialog).
 */
public class VcallUiListener implements ChatFraSdk.VCallUIListener {
    public final CMVideoPlayerFragment fragment;

    public VcallUiListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVCallAction() {
        fragment.askForHangupVCall();
    }
}
