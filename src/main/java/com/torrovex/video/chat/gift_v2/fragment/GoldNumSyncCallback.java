package com.torrovex.video.chat.gift_v2.fragment;

import com.app.user.account.OnGoldNumCallback;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.linkv.NamedBase;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

/**
 * Unlike GoldNumResultCallback, this touches no view, and the session gold is replaced only when
 * the user is logged in (as the account-info request does with the fetched gold).
 */
public class GoldNumSyncCallback implements OnGoldNumCallback {
    public GoldNumSyncCallback(final GiftSendResultTask giftSendResultTask) {
    }

    @Override
    public void onResult(final String gold) {
        UserSession.getInstance().getCurrentAccount().gold = gold;
        KewlLiveLogger.log("getGoldNum:=ainfo.gold" + gold);
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().setGold(gold);
            EventBus.getDefault().post(new NamedBase(gold));
        }
    }
}
