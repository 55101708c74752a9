/*
 * Manages the comments of one feed. It pairs network requests with a local list kept in a
 * CommentConfig. Each request method builds a CommentMessage, attaches a callback that receives
 * this presenter and the caller's callback, and hands the message to HttpManager. The add and
 * remove methods change the list that getComments also reads through commentConfig.
 */
package com.cmcm.dynamic.presenter;

import app.dynamic.presenter.callback.CommentListCallback;
import app.dynamic.presenter.callback.DeleteCommentCallback;
import app.dynamic.presenter.callback.PublishCommentCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.dynamic.model.CommentMessage;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.CommentConfig;
import com.cmcm.dynamic.presenter.bo.FeedBO;

import java.util.List;

public class CommentPresenter {
    public FeedBO feed = null;
    public CommentConfig commentConfig = null;

    public CommentPresenter(FeedBO feed) {
        this.feed = feed;
        commentConfig = new CommentConfig();
    }

    public void publishComment(String content, String atUserId, AsyncActionCallback callback) {
        // The one-element array gives the callback a mutable flag that it shares with this call.
        final boolean[] innerCalled = {false};

        CommentMessage.PublishCommentMsg publishCommentMsg = new CommentMessage.PublishCommentMsg(
                this.feed,
                content,
                atUserId,
                new PublishCommentCallback(this, innerCalled, callback));
        HttpManager.getInstance().d(publishCommentMsg);
    }

    public void loadComments(AsyncActionCallback callback) {
        // The id of the first cached comment is sent as a position marker, or "0" when nothing is
        // cached yet.
        CommentMessage.CommentListMsg clm = new CommentMessage.CommentListMsg(
                feed.getUserId(),
                feed.getFeedId(),
                commentConfig.getComments().size() == 0 ? "0" : commentConfig.getComments().get(0).getCommentId(),
                new CommentListCallback(this, callback));
        HttpManager.getInstance().d(clm);
    }

    public void deleteComment(final String commentId, final AsyncActionCallback callback) {
        CommentMessage.DeleteCommentMsg deleteCommentMsg = new CommentMessage.DeleteCommentMsg(
                feed.getFeedId(),
                commentId,
                new DeleteCommentCallback(this, callback));
        HttpManager.getInstance().d(deleteCommentMsg);
    }

    public void addComment(CommentBO comment) {
        // This changes only the local list and sends no request; the server is reached through
        // publishComment.
        commentConfig.getComments().add(comment);
    }

    public List<CommentBO> getComments() {
        return commentConfig.getComments();
    }

    public void removeComment(CommentBO comment) {
        commentConfig.getComments().remove(comment);
    }
}
