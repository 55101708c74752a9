/*
 * Builds the URLs of the turntable web pages and sends the game's server requests. The page URLs
 * append the signed-in uid as tuid. Each request helper wraps its arguments in a message object
 * and passes it to HttpManager's d. The plate type is stored and read per uid through
 * ServiceConfigManager. isSpecialLevel and buildMonopolyUrl are helpers that send nothing.
 */
package com.cmcm.game.fentetra;

import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.fentetra.msg.FreePlateMessage;
import com.cmcm.game.fentetra.msg.GetPlateMessage;
import com.cmcm.game.fentetra.msg.MonopolyGetMessage;
import com.cmcm.game.fentetra.msg.PlayPlateMessage;
import com.cmcm.game.fentetra.msg.QueryShareImageMessage;
import com.cmcm.game.fentetra.msg.ReportTipsActionMessage;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;

/**
 * <p>请求管理</p>
 */

public class FentetraPresenter {
    /**
     * Built once when the class loads; the trailing "?" lets getRankUrl append the tuid pair
     * directly.
     */
    public static final String rankUrl = ServerAddressUtils.getWebBaseUrl
            () +  "/app/turntable/rank.html?";

    /**
     * With uid 123 the result is the base address plus "/app/turntable/rank.html?tuid=123".
     */
    public static String getRankUrl() {
        StringBuilder sb = new StringBuilder(rankUrl);
        sb.append("tuid=" + AccountManager.getInstance().getUid());
        return sb.toString();
    }

    public static final String recordUrl = ServerAddressUtils.getWebBaseUrl
            () + "/app/turntable/record.html?";

    public static String getRecordUrl() {
        StringBuilder sb = new StringBuilder(recordUrl);
        sb.append("tuid=" + AccountManager.getInstance().getUid());
        return sb.toString();
    }

    /**
     * Unlike rankUrl and recordUrl, the base address here is read on every call.
     */
    public static String getHowToPlayUrl() {
        StringBuilder sb = new StringBuilder(ServerAddressUtils.getWebBaseUrl() + "/app/turntable/howToPlay.html?");
        sb.append("tuid=" + AccountManager.getInstance().getUid());
        return sb.toString();
    }

    public static void requestPlate(String videoId, String userId, AsyncActionCallback callback,
                                    String tag) {
        // The third constructor argument is an empty string here, and the tag is set on the
        // message after construction, whereas playPlate passes its tag to the constructor.
        GetPlateMessage msg = new GetPlateMessage(videoId, userId, "", callback);
        msg.setTag(tag);
        HttpManager.getInstance().d(msg);
    }

    public static void requestFreePlate(AsyncActionCallback callback) {
        FreePlateMessage msg = new FreePlateMessage(callback);
        HttpManager.getInstance().d(msg);
    }

    public static void playPlate(String videoId, String userId, String key, int plateId,
                                 AsyncActionCallback callback, String tag) {
        PlayPlateMessage msg = new PlayPlateMessage(videoId, userId, key, plateId, callback, tag);
        HttpManager.getInstance().d(msg);
    }

    public static void queryShareImage(String shareUrl, String shareTitle, VideoDataInfo videoInfo,
                                       AsyncActionCallback callback) {
        QueryShareImageMessage msg = new QueryShareImageMessage(shareUrl, shareTitle, videoInfo, callback);
        HttpManager.getInstance().d(msg);
    }

    public static void requestMonopolyGet(String videoId, AsyncActionCallback callback) {
        MonopolyGetMessage msg = new MonopolyGetMessage(videoId, callback);
        HttpManager.getInstance().d(msg);
    }

    public static void reportTips(String videoId, String key, AsyncActionCallback callback) {
        ReportTipsActionMessage msg = new ReportTipsActionMessage(videoId, key, callback);
        HttpManager.getInstance().d(msg);
    }

    /**
     * 末两位为00或不小于90时返回true，0除外
     */
    public static boolean isSpecialLevel(int level) {
        // Zero is excluded before the remainder is taken. For example, 200 gives remainder 0, so
        // true; 195 gives 95 with tens digit 9, so true; 189 gives 89, so false. Java's remainder
        // keeps the sign, so -195 gives -95 and -9, which is false, while -100 still gives 0,
        // which is true.
        if (level == 0) {
            return false;
        } else {
            int temp = level % 100;
            if (temp == 0) {
                return true;
            } else if ((temp / 10) >= 9) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static String buildMonopolyUrl(VideoDataInfo videoInfo, String aid, String qid) {
        // A null video yields an empty string rather than a partial URL.
        if (videoInfo == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder(ServerAddressUtils.getWebBaseUrl() + "/activity/2018/monopoly/dist/index.html?");
        // Parameters are appended without encoding, in a fixed order; a null aid or qid becomes
        // the text "null".
        sb.append("uid=" + videoInfo.getUserId());
        sb.append("&liveID=" + videoInfo.getVideoId());
        sb.append("&muid=" + AccountManager.getInstance().getUid());
        sb.append("&aid=" + aid);
        sb.append("&qid=" + qid);
        sb.append("&country_code=" + AccountManager.getInstance().getCurrentAccount().countryCode);
        sb.append("&userActive=0");
        // Logs the full URL, including both user ids, at info level.
        Log.i("FentetraPresenter", "buildMonopolyUrl= " + sb.toString());
        return sb.toString();
    }

    /**
     * Keyed by the current uid, so each account keeps its own plate type, and getPlateType reads
     * back the value stored for that uid.
     */
    public static void setPlateType(int type){
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .setPlateType(AccountManager.getInstance().getUid(), type);
    }



    public static int getPlateType(){
        return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .getPlateType(AccountManager.getInstance().getUid());
    }
}
