/*
 * Re-requests group detail for the callback's entry through its dispatcher, with the callback's
 * attempt count plus one.
 */
package app.letter.dispatch;

public class RetryFetchRunnable implements Runnable {
    public final GroupDetailCallback callback;

    public RetryFetchRunnable(GroupDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.letterDispatcher.fetchGroupDetailWithRetry(callback.entry, callback.attempt + 1);
    }
}
