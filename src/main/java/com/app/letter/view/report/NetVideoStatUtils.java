/*
 * Two report senders, each of which builds a BasePostRequest, adds fields with put, calls pack and
 * hands the request to HttpManager; the caller's callback travels inside the request.
 */
package com.app.letter.view.report;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.utils.ServerAddressUtils;

public class NetVideoStatUtils {
    /**
     * Uses the signing constructor, and maps desc to "imgs", vid to "video" and content to "text".
     */
    public static void reportPrivateChat(String tuid, String ruid, int type, String reason,
                                         String desc, String vid, String content,
                                         final AsyncActionCallback callback) {
        BasePostRequest request = new BasePostRequest(ServerAddressUtils.URL_HOST_API() + "/feedback/privReport",
                callback, true);
        // pack must come after all puts, because it merges common parameters over them and builds
        // the request.
        request.put("tuid", tuid)
                .put("ruid", ruid)
                .put("type", "" + type)
                .put("report_reason", reason)
                .put("imgs", desc)
                .put("video", vid)
                .put("text", content)
                .pack();
        HttpManager.getInstance().send(request);
    }

    public static void ReportIllegalVideo(String vid, String fromUid, String uid, int type,
                                          String content, final AsyncActionCallback callback) {
        // Shorter form that sends empty strings for desctext and extend.
        ReportIllegalVideo(vid, fromUid, uid, type, content, "", "", callback);
    }

    public static void ReportIllegalVideo(String vid, String fromUid, String uid, int type,
                                          String content, String desctext, String extend,
                                          final AsyncActionCallback callback) {

        // Unlike reportPrivateChat, this request is built without the signing flag.
        BasePostRequest request = new BasePostRequest(ServerAddressUtils.URL_HOST_API() + "/feedback/send",
                callback);
        request.put("from_uid", fromUid)
                .put("uid", uid)
                .put("vid", vid)
                .put("type", "" + type)
                .put("content", content)
                .put("desctext", desctext)
                .put("extend", extend)
                .pack();
        HttpManager.getInstance().send(request);
    }
}
