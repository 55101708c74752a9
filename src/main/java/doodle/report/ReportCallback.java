/*
 * Keeps a sent report's JSON and the reporter's reportRound at send time. It moves the network
 * result onto the reporter's main-thread handler as a ReportResultTask.
 */
package doodle.report;

import app.net.callback.ResultCallback;

public class ReportCallback implements ResultCallback {

    public final DoodleReporter reporter;
    public final String reportJson;
    public final int reportRound;

    public ReportCallback(DoodleReporter reporter, String content) {
        this.reporter = reporter;
        this.reportJson = content;
        this.reportRound = reporter.reportRound;
    }

    @Override
    public void onResult(int resultCode, Object objParam) {
        reporter.mainHandler.post(new ReportResultTask(this, resultCode, objParam));
    }
}
