package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;

/**
 * UpLiveActivity: the one-minute gift list refresh while live: asks for the gifts again and schedules the next run.
 */
public class GiftRefreshRunnable implements Runnable {
    private final UpLiveActivity activity;

    public GiftRefreshRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity) || !UpLiveActivity.accessGiftSubscribed(activity)) {
            return;
        }
        UpLiveActivity.accessIncrementGiftRefreshCount(activity);
        GiftsListManagerV2.getInstance().fetchAreaGiftList(activity.getCurrentVideoId(),
                AccountManager.getInst().getAccountInfo().getCountryCode(), activity, false);
        UpLiveActivity.accessResetGiftRefresh(activity);
    }
}
