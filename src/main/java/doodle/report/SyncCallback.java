/*
 * Keeps the comma-separated positions asked for in one sync request and posts the network result
 * to the reporter's main-thread handler as a SyncResultTask.
 */
package doodle.report;

import app.net.callback.ResultCallback;

public class SyncCallback implements ResultCallback {

    public final SyncReporter reporter;

    public final String syncPositions;

    public SyncCallback(SyncReporter reporter, String syncString) {
        this.reporter = reporter;
        this.syncPositions = syncString;
    }

    @Override
    public void onResult(int resultCode, Object objParam) {
        reporter.mainHandler.post(new SyncResultTask(this, resultCode, objParam));
    }
}
