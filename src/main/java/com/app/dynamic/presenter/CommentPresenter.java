/*
 * Keeps one feed and its comment list in memory and sends comment list, publish and delete
 * requests for that feed through HttpManager. Each request gets a callback object built with this
 * presenter and the caller's callback. The public methods addComment, removeComment, getComments
 * and the static getFeed give that object access to the list and the feed.
 */
package com.app.dynamic.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.dynamic.model.CommentMessage;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;

import app.dynamic.presenter.callback.CommentListCallback;
import app.dynamic.presenter.callback.PublishCommentCallback;
import app.dynamic.presenter.callback.DeleteCommentCallback;

import java.util.List;

public class CommentPresenter {
	public FeedBO feed = null;
	public CommentConfig commentConfig = null;

	public CommentPresenter(FeedBO feed) {
		this.feed = feed;
		commentConfig = new CommentConfig();
	}

	public List<CommentBO> getComments() {
		return commentConfig.getCommentList();
	}

	public void publishComment(String commentInfo, String atUserId, AsyncActionCallback callback) {
		// A new one-element array is made on every call and shared only with this call's callback
		// as a mutable flag.
		final boolean[] isInProgression = { false };
		CommentMessage.PublishCommentMsg msg = new CommentMessage.PublishCommentMsg(feed, commentInfo, atUserId, new PublishCommentCallback(this, isInProgression, callback));
		HttpManager.getInstance().send(msg);
	}

	public void loadComments(AsyncActionCallback callback) {
		CommentMessage.CommentListMsg msg;
		String lastCommentId;

		// The cursor is "0" for an empty list, or else the id of the first element. For example, a
		// list [c9, c5] sends "c9".
		if (commentConfig.getCommentList().size() == 0) {
			lastCommentId = "0";
		} else {
			lastCommentId = commentConfig.getCommentList().get(0).getCommentId();
		}

		msg = new CommentMessage.CommentListMsg(feed.getUserId(), feed.getFeedId(),
								lastCommentId, new CommentListCallback(this, callback));
		HttpManager.getInstance().send(msg);
	}

	public void addComment(CommentBO commentBO) {
		// Appends to the end of the list, so a later loadComments still uses the first element's
		// id as its cursor.
		commentConfig.getCommentList().add(commentBO);
	}

	public void removeComment(CommentBO commentBO) {
		// List.remove(Object) takes out only the first element that is equal to commentBO.
		commentConfig.getCommentList().remove(commentBO);
	}

	public static FeedBO getFeed(CommentPresenter presenter) {
		return presenter.feed;
	}

	public void deleteComment(String commentId, AsyncActionCallback callback) {
		CommentMessage.DeleteCommentMsg msg = new CommentMessage.DeleteCommentMsg(feed.getFeedId(), commentId, new DeleteCommentCallback(this, callback));
		HttpManager.getInstance().send(msg);
	}
}
