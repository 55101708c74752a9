/*
 * Loads the combined follow data in one HTTP call. It first asks the shared preload cache under
 * key "8"; if that answers, no request is sent. Otherwise it sends a batch message with the
 * current gender parameter and posts the reply to the handler. There, parseResult wraps the reply
 * into a FollowData of type "11" and hands it to the listener with isCached false.
 */
package com.app.user.follow.impl;

import android.os.Handler;

import com.app.common.http.HttpManager;
import app.live.gender.LiveGenderHelper;
import com.app.user.account.SessionManager;
import com.app.user.follow.bean.FollowData;
import com.app.user.follow.listener.BaseRequestCommand;
import com.app.user.follow.listener.RequestResultListener;
import com.app.user.follow.message.FollowBatchMessage;

public class FollowBatchRequestCommand extends BaseRequestCommand {
    @Override
    public void loadData(boolean isRefresh, String sessionTag, final Handler h, final RequestResultListener l) {
        if (checkCachedData(isRefresh, "8", h, l)) {
            return;
        }

        SessionManager.BaseSessionHttpMsg2 msg = new FollowBatchMessage(LiveGenderHelper.getLiveGenderSexParameter(), (resultCode, object) -> {
            // Without a handler the reply is dropped and the listener is never called.
            if (h != null) {
                h.post(() -> {
                    FollowData followData = parseResult(isRefresh, resultCode, object);
                    if (l != null) {
                        l.onResult(isRefresh, followData, false);
                    }
                });
            }
        });
        msg.setSessionTag(sessionTag);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public FollowData parseResult(boolean isRefresh, int resultCode, Object object) {
        FollowData data = new FollowData();
        data.type = "11";

        // A code other than 1 and a null payload both count as failure. On success the raw payload
        // is kept undecoded in resultObject.
        if (resultCode != 1 || object == null) {
            data.resultCode = 0;
        } else {
            data.resultCode = 1;
            data.resultObject = object;
        }

        return data;
    }
}
