/*
 * Sends the live-end analytics event twice per call with identical fields: first a copy with
 * enqueue and report-now off, then a second with report-now on. The two methods differ only in the
 * second copy's enqueue setting, fixed to true in reportLiveEndStats and taken from the caller in
 * reportLiveEndStatsFlagged.
 */
package app.live.kewl;

import analytics.event.BatchEvent;

public class LiveStatsReporter {

    /**
     * All arguments are put into both events unchanged and unchecked, under keys named like the
     * parameters.
     */
    public static void reportLiveEndStats(int kid, String liveid2, String action, String button, String userid2, int reason, long level, String ratinglevel, int in_type, int is_finished) {
        //非即刻上报
        BatchEvent event = new BatchEvent("kewl_80001"); //上报非即刻
        event.setEnqueue(false);
        event.setReportNow(false);
        event.putInt("kid", kid);
        event.putString("liveid2", liveid2);
        event.putString("action", action);
        event.putString("button", button);
        event.putString("userid2", userid2);
        event.putInt("reason", reason);
        event.putLong("level", level);
        event.putString("ratinglevel", ratinglevel);
        event.putInt("in_type", in_type);
        event.putInt("is_finished", is_finished);
        // Each BatchEvent is a new object, so the two sends carry separate copies of the same
        // fields.
        event.send();

        //即刻上报
        BatchEvent event1 = new BatchEvent("kewl_80001"); //上报即刻
        event1.setEnqueue(true);
        event1.setReportNow(true);
        event1.putInt("kid", kid);
        event1.putString("liveid2", liveid2);
        event1.putString("action", action);
        event1.putString("button", button);
        event1.putString("userid2", userid2);
        event1.putInt("reason", reason);
        event1.putLong("level", level);
        event1.putString("ratinglevel", ratinglevel);
        event1.putInt("in_type", in_type);
        event1.putInt("is_finished", is_finished);
        event1.send();
    }

    /**
     * Passing true for enqueue sets the same flags on both copies as reportLiveEndStats does.
     */
    public static void reportLiveEndStatsFlagged(boolean enqueue, int kid, String liveid2, String action, String button, String userid2, int reason, long level, String ratinglevel, int in_type, int is_finished) {
        //非即刻上报
        BatchEvent event = new BatchEvent("kewl_80001"); //上报非即刻
        // The first copy ignores enqueue and is built as in reportLiveEndStats.
        event.setReportNow(false);
        event.setEnqueue(false);
        event.putInt("kid", kid);
        event.putString("liveid2", liveid2);
        event.putString("action", action);
        event.putString("button", button);
        event.putString("userid2", userid2);
        event.putInt("reason", reason);
        event.putLong("level", level);
        event.putString("ratinglevel", ratinglevel);
        event.putInt("in_type", in_type);
        event.putInt("is_finished", is_finished);
        event.send();

        //即刻上报
        BatchEvent event1 = new BatchEvent("kewl_80001"); //上报即刻
        event1.setReportNow(true);
        // The only argument that changes a flag; with false, the two copies differ only in
        // report-now.
        event1.setEnqueue(enqueue);
        event1.putInt("kid", kid);
        event1.putString("liveid2", liveid2);
        event1.putString("action", action);
        event1.putString("button", button);
        event1.putString("userid2", userid2);
        event1.putInt("reason", reason);
        event1.putLong("level", level);
        event1.putString("ratinglevel", ratinglevel);
        event1.putInt("in_type", in_type);
        event1.putInt("is_finished", is_finished);
        event1.send();
    }
}
