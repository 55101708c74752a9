/*
 * Loads the follow feed, page 1, through FeedPresenter, unless the preload cache under key "3"
 * already holds it or is fetching it. parseResult turns a FeedMessage.Result into a FollowData of
 * type "5". Its list gets one card per non-null FeedBO, with the FeedBO kept as the card object.
 */
package com.app.user.follow.impl;

import android.os.Handler;

import com.app.dynamic.model.FeedMessage;
import com.app.dynamic.presenter.FeedPresenter;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.user.follow.bean.FollowData;
import com.app.user.follow.listener.BaseRequestCommand;
import com.app.user.follow.listener.RequestResultListener;

import base.module.user.follow.impl.FeedRequestCallback;

import java.util.List;

public class FollowFeedRequestCommand extends  BaseRequestCommand {

    @Override
    public void loadData(boolean isRefresh, String sessionTag, final Handler h, final RequestResultListener l) {
        if (checkCachedData(isRefresh, "3", h, l)) {
            return;
        }

        FeedPresenter.getInstance().loadFollowFeedData(1, sessionTag, new FeedRequestCallback(this, h, isRefresh, l));
    }

    @Override
    public FollowData parseResult(boolean isRefresh, int resultCode, Object object) {
        FollowData data = new FollowData();
        data.type = "5";

        // Failure yields resultCode 0 and an empty list. Success sets 1 even when the payload
        // holds no feeds.
        if (resultCode != 1 || object == null) {
            data.resultCode = 0;
        } else {
            data.resultCode = 1;
            try {
                // A payload of another class throws here and is caught below. That leaves an empty
                // list while resultCode stays 1.
                FeedMessage.Result result = (FeedMessage.Result) object;
                if (result.mFeedBoList != null) {
                    List<FeedBO> list = result.mFeedBoList;
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            FeedBO bo = list.get(i);
                            if (bo != null) {
                                CardDataBO cardData = new CardDataBO();
                                // Four feed types map to fixed card types. Any other type leaves
                                // mType at CardDataBO's default, and the card is still added.
                                FeedBO.FeedType type = bo.getType();
                                if (type == FeedBO.FeedType.INS_IMAGE) {
                                    cardData.mType = 1003;
                                } else if (type == FeedBO.FeedType.INS_VIDEO) {
                                    cardData.mType = 1004;
                                } else if (type == FeedBO.FeedType.REPLAY) {
                                    cardData.mType = 3;
                                } else if (type == FeedBO.FeedType.SHORT_VIDEO) {
                                    cardData.mType = 4;
                                }
                                cardData.object = bo;
                                data.list.add(cardData);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
