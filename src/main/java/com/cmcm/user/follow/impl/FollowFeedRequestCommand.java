/*
 * Loads the follow feed and turns it into FollowData of type "5" holding one card per feed item.
 * request first tries a preloaded result under key "3". Otherwise it asks FeedPresenter for the
 * feed, passing itself to a FeedRequestCallback so the response can later be run through
 * parseResult on the given handler with the same listener. parseResult maps each FeedBO type to a
 * card type number and keeps the FeedBO as the card's object.
 */
package com.cmcm.user.follow.impl;

import android.os.Handler;

import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.presenter.FeedPresenter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.user.follow.bean.FollowData;
import com.cmcm.user.follow.listener.BaseRequestCommand;
import com.cmcm.user.follow.listener.RequestResultListener;

import app.live.user.follow.impl.FeedRequestCallback;

import java.util.List;

public class FollowFeedRequestCommand extends BaseRequestCommand {

    @Override
    public void request(boolean isUpdate, String key, Handler handler, RequestResultListener listener) {
        if(tryPreload(isUpdate, "3", handler, listener)){
            return;
        }

        // The session key is passed along, so this request is grouped with the other requests that
        // share the manager's tag.
        FeedPresenter.getInstance().followFeed(1, key, new FeedRequestCallback(this, handler, isUpdate, listener));
    }

    @Override
    public FollowData parseResult(boolean isUpdate, int resultCode, Object object) {
        FollowData followData = new FollowData();
        followData.type = "5";
        // resultCode is set to 1 before the cast, so an object of the wrong type still reports
        // success but with an empty or partly filled list.
        if(resultCode == 1 && object != null){
            followData.resultCode = 1;
            try{
                FeedMessage.Result result = (FeedMessage.Result)object;
                List<FeedBO> feedBOList = result.feedList;
                if(feedBOList!=null && !feedBOList.isEmpty()){
                    for (int i = 0; i < feedBOList.size(); i++) {
                        FeedBO feedBO = feedBOList.get(i);
                        if(feedBO != null){
                            CardDataBO cardDataBO = new CardDataBO();
                            // Only these four feed types set mType; a FeedBO of any other type is
                            // still added, with whatever mType CardDataBO starts with.
                            if(feedBO.getType()== FeedBO.FeedType.INS_IMAGE){
                                cardDataBO.mType = 1003;
                            } else if(feedBO.getType()== FeedBO.FeedType.INS_VIDEO){
                                cardDataBO.mType = 1004;
                            } else if(feedBO.getType()== FeedBO.FeedType.REPLAY){
                                cardDataBO.mType = 3;
                            } else if(feedBO.getType()== FeedBO.FeedType.SHORT_VIDEO){
                                cardDataBO.mType = 4;
                            }
                            // Null entries in the feed list are skipped, so list size can be
                            // smaller than feedList size.
                            cardDataBO.object = feedBO;
                            followData.list.add(cardDataBO);
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            followData.resultCode = 0;
        }
        return followData;
    }
}
