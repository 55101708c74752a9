package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.user.account.AccountActionUtil;

/**
 * UpLiveActivity: three minutes into a live with an empty balance: refreshes the account (balance, level).
 */
public class AccountCheckRunnable implements Runnable {
    private final UpLiveActivity activity;

    public AccountCheckRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpLiveActivity.accessIsAlive(activity)) {
            AccountActionUtil.asyncRefreshCurrentAccount(null, "UpLiveActivity");
        }
    }
}
