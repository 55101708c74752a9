/*
 * Static helpers that send two kinds of report through BasePostRequest: general feedback to
 * "/feedback/send" and a private report to "/feedback/privReport". Each builds the URL, chains
 * put() for every field, ends with pack() and hands the request to the shared HttpManager. Results
 * come back only through the given callback.
 */
package com.cmcm.letter.view.report;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.live.utils.ServerAddressUtils;

public class NetVideoStatUtils {

    public static void sendFeedback(String vid, String fromUid, String uid,
                                    int type, String content, AsyncActionCallback callback) {
        // The short form sends desctext and extend as empty strings rather than leaving them out.
        String desctext = "";
        String extend = "";
        sendFeedbackDetailed(vid, fromUid, uid, type, content, desctext, extend, callback);
    }


    public static void sendFeedbackDetailed(String vid, String fromUid, String uid, int type, String content,
                                            String desctext, String extend, AsyncActionCallback callback) {
        String url = ServerAddressUtils.getServerBaseUrl() + "/feedback/send";

        BasePostRequest basePostRequest = new BasePostRequest(url, callback);
        basePostRequest.put("from_uid", fromUid)
                .put("uid", uid)
                .put("vid", vid)
                .put("type", "" + type)
                .put("content", content)
                .put("desctext", desctext)
                .put("extend", extend)
                .pack();
        HttpManager.getInstance().sendRequest(basePostRequest);
    }

    public static void sendPrivateReport(String tuid, String reportUid, int type,
                                         String reportReason, String imgs, String video, String text, AsyncActionCallback callback) {
        String url = ServerAddressUtils.getServerBaseUrl() + "/feedback/privReport";

        // Unlike feedback, this request is built with signing turned on.
        BasePostRequest basePostRequest = new BasePostRequest(url, callback, true);
        basePostRequest.put("tuid", tuid)
                .put("ruid", reportUid)
                .put("type", "" + type)
                .put("report_reason", reportReason)
                .put("imgs", imgs)
                .put("video", video)
                .put("text", text)
                .pack();

        HttpManager.getInstance().sendRequest(basePostRequest);
    }

}
