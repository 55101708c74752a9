package app.live.player.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.livesdk.ChatFraSdk;

/**
 * The chat layer's co-host call button: the hang-up confirmation is asked (as the newest player
 * asks its confirm dialog).
 */
public class VCallUiListener implements ChatFraSdk.VCallUIListener {
    public final LVVideoPlayerFragment fragment;

    public VCallUiListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVCallAction() {
        fragment.askForHangupVCall();
    }
}
