/*
 * Keeps one feed's like list, a page counter that starts at 1 and a querying flag, and sends
 * like-list and like/unlike requests. loadLikes returns at once while the flag is set, and it sets
 * the flag before sending. The static helpers setQuerying, getLikeConfig and
 * getAndIncrementPageIndex give callback classes access to that state.
 */
package com.app.dynamic.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.dynamic.model.LikeMessage;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;

import app.dynamic.presenter.callback.AddLikeCallback;
import app.dynamic.presenter.callback.AddLikeToResourceCallback;
import app.dynamic.presenter.callback.LikeListCallback;

import java.util.List;

public class LikePresenter {
	public boolean isQuerying;
	public FeedBO feed = null;
	public LikeConfig likeConfig = null;
	public int pageIndex = 1;

	public LikePresenter(FeedBO feed) {
		this.feed = feed;
		likeConfig = new LikeConfig();
	}

	/**
	 * Returns the value just stored, so it can be used inside an expression.
	 */
	public static boolean setQuerying(LikePresenter presenter, boolean isQuerying) {
		presenter.isQuerying = isQuerying;
		return isQuerying;
	}

	public static LikeConfig getLikeConfig(LikePresenter presenter) {
		return presenter.likeConfig;
	}

	// returns the current page index, then advances it
	public static int getAndIncrementPageIndex(LikePresenter presenter) {
		// With pageIndex at 1, this returns 1 and leaves 2.
		return presenter.pageIndex++;
	}

	public List<LikeBO> getLikes() {
		return likeConfig.getLikeList();
	}

	public void loadLikes(final AsyncActionCallback callback) {
		// A call made while a request is still in flight is dropped, and the callback is never
		// invoked for it.
		if(isQuerying){
			return ;
		}
		isQuerying = true;
		LikeMessage.LikeListMsg msg;
		long time;

		// The cursor time is 0 for an empty list, or else the time of the first element.
		if (likeConfig.getLikeList().size() == 0) {
			time = 0;
		} else {
			time = likeConfig.getLikeList().get(0).getTime();
		}

        // The current pageIndex is sent unchanged; this method does not advance it.
        msg = new LikeMessage.LikeListMsg(pageIndex,
                feed.getFeedId(),
                feed.getResourceId(),
                time,
                feed.getType(),
                new LikeListCallback(this, callback));
		HttpManager.getInstance().send(msg);
	}

	public void addLike(boolean isLike, AsyncActionCallback callback) {
		LikeMessage.AddLikeMessage msg;
		// The action code is 2 when isLike is true and 1 otherwise.
		msg = new LikeMessage.AddLikeMessage(
							feed.getFeedId(),
							feed.getResourceId(),
                            feed.getType(),
							isLike ? 2 : 1,
							new AddLikeCallback(this, callback));
		HttpManager.getInstance().send(msg);
	}

	public void addLikeToResource(boolean isLike, String groupId, AsyncActionCallback callback){
		LikeMessage.AddLikeMessage msg;
		// Same as addLike, except groupId takes the place of the feed's resource id and a
		// different callback class handles the result.
		msg = new LikeMessage.AddLikeMessage(
				feed.getFeedId(),
				groupId,
				feed.getType(),
				isLike ? 2 : 1,
				new AddLikeToResourceCallback(this, callback));
		HttpManager.getInstance().send(msg);
	}
}
