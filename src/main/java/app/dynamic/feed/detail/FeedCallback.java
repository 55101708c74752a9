/*
 * Posts each comment-load result code to the main thread as a FeedCallbackTask; the data object is
 * not passed on.
 */
package app.dynamic.feed.detail;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;

class FeedCallback implements ResultCallback {
    final ResultCallback callback;
    FeedCallback(FeedCommentPresenter presenter, ResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(int code, Object data) {
        MainThreadExecutor.post(new FeedCallbackTask(this, code));
    }
}
