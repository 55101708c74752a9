/*
 * Sends feed requests: feed details, a user's profile feeds, the followed-users feed and deleting
 * a posted item. Each method builds a FeedMessage or InsDelUploadMessage, and most attach a
 * callback that receives this presenter and the caller's callback; the deletion sends no callback.
 * HttpManager dispatches the request. A single shared instance comes from getInstance through a
 * holder class, but the public constructor still allows separate instances.
 */
package com.cmcm.dynamic.presenter;

import androidx.annotation.NonNull;

import app.dynamic.presenter.callback.FeedInfoCallback;
import app.dynamic.presenter.callback.FollowFeedCallback;
import app.dynamic.presenter.callback.ProfileFeedsCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.model.InsDelUploadMessage;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

public class FeedPresenter {
    public FeedPresenter() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates INSTANCE exactly once.
     */
    private static final class FeedPresenterHolder {
        public static final FeedPresenter INSTANCE = new FeedPresenter();
    }

    public static FeedPresenter getInstance() {
        return FeedPresenterHolder.INSTANCE;
    }

    public void loadFeedInfo(
            String feedId,
            String channelId,
            String rid,
            String extraData,
            final AsyncActionCallback callback) {
        FeedMessage.FeedInfoMsg feedInfoMsg = new FeedMessage.FeedInfoMsg(
                feedId,
                channelId,
                rid,
                extraData,
                new FeedInfoCallback(this,callback));
        HttpManager.getInstance().d(feedInfoMsg);
    }

    public void loadProfileFeeds(String targetUid, int page, AsyncActionCallback callback){
        // Profile feeds are requested with a fixed page size of 21.
        FeedMessage.ProfileFeedMsg profileFeedMsg = new FeedMessage.ProfileFeedMsg(
                targetUid,
                page,
                21,
                new ProfileFeedsCallback(this, callback));
        HttpManager.getInstance().d(profileFeedMsg);
    }

    /**
     * 删除 ins 发表文章
     */
    public void deleteInsUpload(String insId) {
        // The request carries the current account uid and no callback, so its outcome is not
        // reported back to the caller.
        InsDelUploadMessage insDelUploadMessage =
                new InsDelUploadMessage(insId, AccountManager.getInstance().getUid());
        HttpManager.getInstance().d(insDelUploadMessage);
    }

    public void followFeed(int type, String uids, @NonNull final AsyncActionCallback callback) {
        // The followed feed is requested for the current uid with a fixed count of 20.
        SessionManager.BaseSessionHttpMsg2 followFeedMsg = new FeedMessage.FollowFeedMsg(
                AccountManager.getInstance().getUid(),
                type,
                20,
                new FollowFeedCallback(this, callback));
        // The uids are not a constructor argument; they travel on the message as its tag.
        followFeedMsg.setTag(uids);
        HttpManager.getInstance().d(followFeedMsg);
    }
}
