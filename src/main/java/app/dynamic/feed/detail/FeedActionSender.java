/*
 * Builds a VideoReportRequest from the five given strings, in the same order, and passes it
 * straight to the shared HttpManager for sending.
 */
package app.dynamic.feed.detail;

import com.app.common.http.HttpManager;

import app.dynamic.feed.request.VideoReportRequest;

public class FeedActionSender {

    public static void sendAction(String time, String act, String autok, String format, String uuid) {

        VideoReportRequest request = new VideoReportRequest(time, act, autok, format, uuid);
        HttpManager.getInstance().send(request);

    }

}
