package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.lvvideo.chat.ChestManager;

/**
 * UpLiveActivity: a chest's "more" action: the more-actions window closes and the link opens in the live's web layer.
 */
public class MoreActionListener implements ChestManager.OnMoreActionListener {
    private final UpLiveActivity activity;

    public MoreActionListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAction(String bonusId, String link) {
        UpLiveActivity.accessDismissMoreWindow(activity);
        activity.showBonusDialog(bonusId, link);
    }
}
