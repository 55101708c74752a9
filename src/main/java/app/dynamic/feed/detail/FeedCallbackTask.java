/*
 * On the main thread, forwards result codes 1, 2 and 4 to the caller with null data; any other
 * code reaches no one.
 */
package app.dynamic.feed.detail;

class FeedCallbackTask implements Runnable {
    private final FeedCallback outer;
    private final int code;
    FeedCallbackTask(FeedCallback outer, int code) {
        this.outer = outer;
        this.code = code;
    }
    @Override
    public void run() {
        if (code == 1) {
            outer.callback.onResult(1, null);
        } else if (code == 2) {
            outer.callback.onResult(2, null);
        } else if (code == 4) {
            outer.callback.onResult(4, null);
        }
    }
}
