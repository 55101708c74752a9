/*
 * Runs on the main thread and forwards only the first result of a comment submission to the
 * caller, reporting a click for the feed on success. Later results for the same flag are dropped.
 */
package app.dynamic.feed.detail;

import app.util.helper.EventLogger;

class CommentCallbackTask implements Runnable {
    private final CommentCallback outer;
    private final int code;
    private final Object data;
    CommentCallbackTask(CommentCallback outer, int code, Object data) {
        this.outer = outer;
        this.code = code;
        this.data = data;
    }
    @Override
    public void run() {
        if (!outer.called[0]) {
            if (code == 1) {
                EventLogger.reportMomentClick(outer.presenter.feedBO.getFeedId(), 9);
                outer.callback.onResult(1, data);
            } else if (code == 2) {
                outer.callback.onResult(2, null);
            } else if (code == 4) {
                outer.callback.onResult(4, null);
            }
        }
        // Set even for codes that are not forwarded, so any first result ends the callbacks for
        // that submission.
        outer.called[0] = true;
    }
}
