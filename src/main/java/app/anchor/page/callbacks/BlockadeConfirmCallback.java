package app.anchor.page.callbacks;

import app.letter.dispatch.VoiceStateListener;
import com.app.user.BaseAnchorAct;

/**
 * Answer to the "on the user's blacklist" notice of a profile page: confirming (onStart) leaves the page,
 * cancelling stays on it.
 */
public class BlockadeConfirmCallback implements VoiceStateListener {
    private final BaseAnchorAct act;
    private final int source;

    public BlockadeConfirmCallback(BaseAnchorAct act, int source) {
        this.act = act;
        this.source = source;
    }

    @Override
    public void onStart() {
        if (!act.isFinishing()) {
            act.finish();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

}
