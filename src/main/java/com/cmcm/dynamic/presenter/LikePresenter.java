/*
 * Loads the likes of one feed and sends like and unlike requests for it. The list is kept in a
 * LikeConfig, and requests go through HttpManager with callbacks that receive this presenter. The
 * page counter and the loading flag are public. They are shared with whatever callback code reads
 * or resets them.
 */
package com.cmcm.dynamic.presenter;

import app.dynamic.presenter.callback.AddLikeCallback;
import app.dynamic.presenter.callback.AddLikeForResourceCallback;
import app.dynamic.presenter.callback.LikeListCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.dynamic.model.LikeMessage;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.dynamic.presenter.bo.LikeConfig;

import java.util.List;

public class LikePresenter {
    public FeedBO feed = null;
    public LikeConfig likeConfig = null;
    public int page = 1;
    /**
     * Guard against overlapping list requests. It is set by loadLikes and is not cleared anywhere
     * in this class.
     */
    public boolean loading;

    public LikePresenter(FeedBO feed) {
        this.feed = feed;
        likeConfig = new LikeConfig();
    }

    public void loadLikes(AsyncActionCallback callback) {
        // While loading is still true, further calls return at once and the caller's callback is
        // not invoked.
        if(loading) {
            return;
        }
        loading = true;
        LikeMessage.LikeListMsg lm = new LikeMessage.LikeListMsg(
                page,
                feed.getFeedId(),
                feed.getResourceId(),
                likeConfig.getLikeList().size() == 0 ? 0L : likeConfig.getLikeList().get(0).getTime(),
                feed.getType(),
                new LikeListCallback(this, callback));
        HttpManager.getInstance().d(lm);
    }

    public List<LikeBO> getLikes() {
        return likeConfig.getLikeList();
    }

    public void addLike(boolean like, AsyncActionCallback callback) {
        LikeMessage.AddLikeMessage lm = new LikeMessage.AddLikeMessage(
                this.feed.getFeedId(),
                feed.getResourceId(),
                feed.getType(),
                like ? 2 : 1,
                new AddLikeCallback(this, callback));
        HttpManager.getInstance().d(lm);
    }

    /**
     * Same request as addLike, but it targets the given resource id instead of the feed's own
     * resource id, and it reports through a different callback.
     */
    public void addLikeForResource(boolean like, String resourceId, AsyncActionCallback callback) {
        LikeMessage.AddLikeMessage lm = new LikeMessage.AddLikeMessage(
                this.feed.getFeedId(),
                resourceId,
                feed.getType(),
                like ? 2 : 1,
                new AddLikeForResourceCallback(this, callback));
        HttpManager.getInstance().d(lm);
    }
}
