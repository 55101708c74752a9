package com.kewl.cmlive.activity;

import app.chat.common.BonusDialogManager;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the red packet dialog of the live: the more-actions window closes while it shows.
 */
public class BonusReceiveListener implements BonusDialogManager.ChestListener {
    private final UpLiveActivity activity;

    public BonusReceiveListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChestShown() {
        UpLiveActivity.accessDismissMoreWindow(activity);
    }

    @Override
    public void onChestClosed() {
        // Nothing to restore: the live screen stays as it was.
    }
}
