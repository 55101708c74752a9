/*
 * Stores a refreshed gold balance in the user session, shows it in the balance view of the
 * fragment held by the task's callback, and logs it. It posts a NamedBase event carrying the
 * balance only when the user is logged in.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import com.app.user.account.OnGoldNumCallback;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.linkv.NamedBase;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

public class GoldNumResultCallback implements OnGoldNumCallback {
    public final SendGiftResultTask task;

    public GoldNumResultCallback(final SendGiftResultTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final String gold) {
        UserSession.getInstance().setGold(gold);
        // The view is reached through task.callback.fragment, so that chain must still hold a
        // fragment when the balance arrives.
        ChatGiftFragmentV2.getBalanceView(task.callback.fragment).setText("" + gold);
        KewlLiveLogger.log("getGoldNum:=ainfo.gold" + gold);
        if (UserSession.getInstance().isLoggedIn()) {
            EventBus.getDefault().post(new NamedBase(gold));
        }
    }
}
