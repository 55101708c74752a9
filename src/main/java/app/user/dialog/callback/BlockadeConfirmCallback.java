package app.user.dialog.callback;

import com.app.user.dialog.AnchorCardReportManager;

import app.letter.dispatch.VoiceStateListener;

/**
 * The block confirmation's buttons: confirming (onStart) blocks the user; closing or declining
 * leaves things as they are.
 */
public class BlockadeConfirmCallback implements VoiceStateListener {
    public final AnchorCardReportManager manager;

    public BlockadeConfirmCallback(AnchorCardReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        manager.toggleBlock();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
