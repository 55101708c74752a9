/*
 * Keeps one feed's comment list in a CommentConfig and sends the requests that load, page and
 * submit comments for that feed. Each request is built from the feed id and sent through
 * HttpManager. Its result is moved to the main thread before the list is changed or the caller is
 * told, so network results only edit the list from there. Loads of older and newer comments
 * prepend what arrives, while submissions and loadComments only report a code. A submission shares
 * a one-element flag with its callback so the caller hears back once.
 */
package app.dynamic.feed.detail;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.dynamic.feed.request.CommentAddRequest;
import app.dynamic.feed.request.CommentDelRequest;
import app.dynamic.feed.request.CommentListRequest;
import app.dynamic.feed.request.HotCommentRequest;

import java.util.List;

/**
 * 负责评论的数据获取、提交、刷新与插入。
 */
public class FeedCommentPresenter {

    /**
     * Package-private so CommentCallbackTask can read the feed id when reporting a successful
     * submission.
     */
    FeedBO feedBO;
    private CommentConfig config;

    public FeedCommentPresenter(FeedBO feedBO) {
        this.feedBO = feedBO;
        this.config = new CommentConfig();
    }

    public List<CommentBO> getComments() {
        return config.getComments();
    }

    public void addComment(CommentBO bo) {
        config.getComments().add(bo);
    }

    public void removeComment(CommentBO bo) {
        config.getComments().remove(bo);
    }

    /**
     * Results go through FeedCallback, so the caller gets only a code and the comment list is left
     * unchanged.
     */
    public void loadComments(String q, final ResultCallback callback) {
        CommentDelRequest msg = new CommentDelRequest(feedBO.getFeedId(), q, new FeedCallback(this, callback));
        HttpManager.getInstance().send(msg);
    }

    public void loadHistoryComments(int start, int limit, final ResultCallback callback) {
        HotCommentRequest msg = new HotCommentRequest(feedBO.getFeedId(), start, limit, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            if (result != null && result instanceof CommentConfig) {
                                CommentConfig comment = (CommentConfig) result;
                                // Fetched comments go in at the front, ahead of those already
                                // held, in the order the server returned them.
                                config.getComments().addAll(0, comment.getComments());
                            }
                            callback.onResult(1, result);
                        } else if (resultCode == 2) {
                            callback.onResult(2, null);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(msg);
    }

    public void loadNewerComments(final ResultCallback callback) {
        // The anchor is the id of the first held comment, or "0" when the list is empty; e.g. an
        // empty list sends "0" and a list starting with comment "c7" sends "c7".
        CommentListRequest msg = new CommentListRequest(feedBO.getOwnerUid(), feedBO.getFeedId(),
                (config.getComments().size() == 0) ? "0" : config.getComments().get(0).getCommentId(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            if (result != null && result instanceof CommentConfig) {
                                CommentConfig comment = (CommentConfig) result;
                                // Only this path refreshes the total count from the server.
                                config.setCount(comment.getCount());
                                config.getComments().addAll(0, comment.getComments());
                            }
                            callback.onResult(1, result);
                        } else if (resultCode == 2) {
                            callback.onResult(2, null);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(msg);
    }

    public void submitComment(String content, String commentId, final ResultCallback callback) {
        // One-element array so the posted task can read and flip a flag shared with this call; a
        // new one per call keeps submissions independent.
        final boolean[] isCallback = {false};
        CommentAddRequest comment = new CommentAddRequest(feedBO, content, commentId,
                new CommentCallback(this, isCallback, callback));
        HttpManager.getInstance().send(comment);
    }

}
