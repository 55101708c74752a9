/*
 * Receives the result of a comment submission and posts it to the main thread as a
 * CommentCallbackTask, together with the shared one-shot flag and the caller's callback.
 */
package app.dynamic.feed.detail;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;

class CommentCallback implements ResultCallback {
    final FeedCommentPresenter presenter;
    final boolean[] called;
    final ResultCallback callback;
    CommentCallback(FeedCommentPresenter presenter, boolean[] called, ResultCallback callback) {
        this.presenter = presenter;
        this.called = called;
        this.callback = callback;
    }
    @Override
    public void onResult(int code, Object data) {
        MainThreadExecutor.post(new CommentCallbackTask(this, code, data));
    }
}
