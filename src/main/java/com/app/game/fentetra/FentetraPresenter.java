/*
 * Holds static helpers for the wheel game, with no state beyond two URL constants. The URL
 * builders start from the H5 server host and append query parameters, mostly the current user id.
 * Each query method wraps its arguments in a request message and hands it to HttpManager. Results
 * come back through the given AsyncActionCallback. The plate type is stored per user through
 * ServiceConfigManager.
 */
package com.app.game.fentetra;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.game.fentetra.msg.FreeTicketRequest;
import com.app.game.fentetra.msg.MonopolyStatusRequest;
import com.app.game.fentetra.msg.PlateQueryRequest;
import com.app.game.fentetra.msg.PlayRequest;
import com.app.game.fentetra.msg.ShareDataRequest;
import com.app.game.fentetra.msg.TipsReportRequest;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;

public class FentetraPresenter {


    /**
     * Both constants are built once, when the class is first initialised, so they keep the host
     * from that moment. getPlayUrl and getMonopolyUrl read the host again on every call.
     */
    public static final String URL_TURNTABLE_RANK = ServerAddressUtils.URL_HOST_API_H5() + "/app/turntable/rank.html?";
    public static final String URL_TURNTABLE_RECORD = ServerAddressUtils.URL_HOST_API_H5() + "/app/turntable/record.html?";

    /**
     * Returns an empty string when video is null. Otherwise values are appended as they are, with
     * no encoding, for example
     * "...index.html?uid=U&liveID=V&muid=M&aid=A&qid=Q&country_code=C&userActive=0". Here uid is
     * the broadcaster and muid is the viewer.
     */
    public static String getMonopolyUrl(VideoDataInfo video, String aid, String qid) {
        if (video == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(ServerAddressUtils.URL_HOST_API_H5() + "/activity/2018/monopoly/dist/index.html?");
        builder.append("uid=" + video.getUserId());
        builder.append("&liveID=" + video.getVideoId());
        builder.append("&muid=" + AccountManager.getInst().getCurrentUserId());
        builder.append("&aid=" + aid);
        builder.append("&qid=" + qid);
        builder.append("&country_code=" + (AccountManager.getInst().getAccountInfo().countryCode));
        builder.append("&userActive=0");

        return builder.toString();
    }

    public static String getPlayUrl() {
        StringBuilder builder = new StringBuilder(ServerAddressUtils.URL_HOST_API_H5() + "/app/turntable/howToPlay.html?");
        builder.append("tuid=" + AccountManager.getInst().getCurrentUserId());
        return builder.toString();
    }


    /**
     * True when luck is a nonzero multiple of 100 or its remainder mod 100 is at least 90. For
     * example, 200 gives true, 195 gives remainder 95 and true, 150 gives false, and 0 gives
     * false. A negative value such as -5 has remainder -5 and gives false.
     */
    public static boolean isLuckyShow(int luck) {

        if (luck == 0) {
            return false;
        }

        int remain = luck % 100;

        if (remain == 0) {
            return true;
        }

        if (remain >= 90) {
            return true;
        }

        return false;
    }

    /**
     * The rank and record URLs differ only in base path. Both append a single tuid parameter
     * holding the current user id.
     */
    public static String getRankUrl() {
        StringBuilder builder = new StringBuilder(URL_TURNTABLE_RANK);
        builder.append("tuid=" + AccountManager.getInst().getCurrentUserId());

        return builder.toString();
    }

    public static String getRecordUrl() {
        StringBuilder builder = new StringBuilder(URL_TURNTABLE_RECORD);
        builder.append("tuid=" + AccountManager.getInst().getCurrentUserId());

        return builder.toString();
    }

    public static void queryMonopolyStatus(String broadcastId, AsyncActionCallback callback) {
        MonopolyStatusRequest msg = new MonopolyStatusRequest(broadcastId, callback);
        HttpManager.getInstance().send(msg);
    }


    /**
     * The third request argument is always an empty string here. Unlike doPlay, the tag is set on
     * the message after construction.
     */
    public static void queryplate(String broadcastId, String userId, AsyncActionCallback callback, String tag) {
        HttpMsg msg = new PlateQueryRequest(broadcastId, userId, "", callback);
        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Stored under the current user id, so each account keeps its own plate type. getPlateType
     * reads back the value for whoever is logged in at call time.
     */
    public static void setPlateType(int plateType) {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setPlateType(AccountManager.getInst().getCurrentUserId(), plateType);
    }

    public static int getPlateType() {
        return ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getPlateType(AccountManager.getInst().getCurrentUserId());
    }

    public static void reportTipsAction(String broadcastId, String type, AsyncActionCallback callback) {
        TipsReportRequest msg = new TipsReportRequest(broadcastId, type, callback);
        HttpManager.getInstance().send(msg);
    }

    public static void doPlay(String broadcastId, String typeId, String price, int count, AsyncActionCallback callback, String tag) {
        PlayRequest msg = new PlayRequest(broadcastId, typeId, price, count, callback, tag);
        HttpManager.getInstance().send(msg);
    }

    public static void queryShareData(String broadcastId, String templateId, VideoDataInfo data, AsyncActionCallback callback) {
        ShareDataRequest msg = new ShareDataRequest(broadcastId, templateId, data, callback);
        HttpManager.getInstance().send(msg);
    }

    public static void getFreeTicket(AsyncActionCallback callback) {
        FreeTicketRequest msg = new FreeTicketRequest(callback);
        HttpManager.getInstance().send(msg);
    }

}
