/*
 * Groups static helpers that build and send live-video HTTP requests through the shared
 * HttpManager. These cover feedback, share completion, live info updates, video queries,
 * contribution info and watch-source reports. Also parses query replies into VideoDataInfo or
 * WatchLiveInfo. Video stat posting is handed to a background thread instead of being sent
 * directly. Callers get results through the callbacks or adapters passed to each request.
 */
package com.cmcm.cmlive.activity;

import android.location.Location;
import android.text.TextUtils;

import app.kewl.live.support.LiveUpdateInfoCallback;
import app.kewl.live.support.QueryVideoCallbackAdapter;
import app.kewl.live.support.QueryVideoCallback2Adapter;
import app.kewl.live.support.VideoStatTask;
import app.kewl.live.support.ShareDoneCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.util.BackgroundThread;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.vcall.Constants;
import com.torrovex.cmvideo.chat.request.param.BasePostRequest;
import com.torrovex.cmvideo.chat.request.param.RequestChatForbid;
import com.torrovex.cmvideo.chat.request.param.RequestContributeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NetVideoStatUtils {

    /**
     * Sends feedback with empty description and extension fields.
     */
    public static void sendFeedback(String videoId, String fromUid, String uid, int type, String content, AsyncActionCallback callback) {
        sendFeedbackWithExtras(videoId, fromUid, uid, type, content, "", "", callback);
    }

    public static void sendFeedbackWithExtras(String videoId, String fromUid, String uid, int type, String content, String desctext, String extend, AsyncActionCallback callback) {
        final String url = ServerAddressUtils.getServerBaseUrl() + "/feedback/send";

        BasePostRequest request = new BasePostRequest(url, callback);

        request.put("from_uid", fromUid);
        request.put("uid", uid);
        request.put("vid", videoId);
        request.put("type", type + "");
        request.put("content", content);
        request.put("desctext", desctext);
        request.put("extend", extend);

        // pack() is called only after all fields have been put on the request.
        request.pack();

        HttpManager.getInstance().send(request);
    }


    public static void sendShareDone(String videoId) {
        // The current account's user ID is sent as the sharer.
        ShareDoneMessage message = new ShareDoneMessage(AccountManager.getInstance().getUid(), videoId, new ShareDoneCallback());
        HttpManager.getInstance().send(message);
    }

    public static void updateLiveInfo(String userId, String title, String videoId, Location location,
                               String address, String topicId, String isAddress) {
        LiveUpdateInfoMessage msg = new LiveUpdateInfoMessage(userId, videoId,
                title, location, address, topicId, isAddress, new LiveUpdateInfoCallback());
        HttpManager.getInstance().send(msg);
    }

    /**
     * Pairs a parsed video with the reply's is_forbid flag.
     */
    public static class WatchLiveInfo {
        public int forbidFlag;
        public VideoDataInfo videoInfo;

        public WatchLiveInfo() {

        }

        public WatchLiveInfo(int forbidFlag, VideoDataInfo videoInfo) {
            this.forbidFlag = forbidFlag;
            this.videoInfo = videoInfo;
        }
    }

    public interface IQueryVideoCallback2 {
        void onSuccess(WatchLiveInfo info);

        void onFailure(Exception e);
    }

    public interface IQueryVideoCallback {
        void onFailure(Exception e);

        void onSuccess(VideoDataInfo info);
    }

    /**
     * Expects data.video_info and data.user_info in the reply. A missing key or a non-object data
     * field is caught and yields null, as does a null result from the merge.
     */
    public static VideoDataInfo parseVideoDataInfo(JSONObject response) {
        JSONObject data;
        try {
            data = (JSONObject) response.get("data");
            JSONObject video_info = data.getJSONObject("video_info");
            JSONObject user_info = data.getJSONObject("user_info");
            VideoDataInfo info = VideoDataInfo.fromJson(video_info).mergeSellerInfo(user_info);

            if (info != null) {
                return info;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static WatchLiveInfo parseWatchLiveInfo(JSONObject response) {
        JSONObject data;
        try {
            data = (JSONObject) response.get("data");
            JSONObject video_info = data.getJSONObject("video_info");
            JSONObject user_info = data.getJSONObject("user_info");
            // A missing is_forbid field defaults to 0.
            int forbidFlag = data.optInt("is_forbid", 0);
            VideoDataInfo info = VideoDataInfo.fromJson(video_info).mergeSellerInfo(user_info);

            if (info != null) {
                return new WatchLiveInfo(forbidFlag, info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both query methods send the same LiveQueryMessage under the caller's tag. They differ only
     * in the adapter, which yields a VideoDataInfo here and a WatchLiveInfo below.
     */
    public static void queryVideo(String videoId, int programmeId, final IQueryVideoCallback cb, final String httpTag) {
        QueryVideoCallbackAdapter callback = new QueryVideoCallbackAdapter(cb);
        HttpMsg msg = new LiveQueryMessage(AccountManager.getInstance().getUid(), videoId, programmeId, callback);
        msg.setTag(httpTag);
        HttpManager.getInstance().send(msg);
    }

    public static void queryVideoWithInfo(String videoId, int programmeId, final IQueryVideoCallback2 cb, final String httpTag) {
        QueryVideoCallback2Adapter callback = new QueryVideoCallback2Adapter(cb);
        HttpMsg msg = new LiveQueryMessage(AccountManager.getInstance().getUid(), videoId, programmeId, callback);
        msg.setTag(httpTag);
        HttpManager.getInstance().send(msg);
    }

    public static String getContributionInfoUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/contribution/getContributionInfo";
    }

    public static String getVideoLeaveCountUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/message/videoleavecount";
    }
    public static String getVideoCountUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/message/videocount";
    }

    public static void requestContributeInfo(String hostId, String userId, String videoId, int programmeId, AsyncActionCallback callback, String httpTag) {

        final String url = getContributionInfoUrl();
        RequestContributeInfo requestContributeInfo = new RequestContributeInfo(url, callback);
        // The programme ID is added only when positive.
        if(programmeId > 0) {
            requestContributeInfo.put("programme_id", programmeId + "");
        }
        requestContributeInfo.put("hostid", hostId).put("userid", userId)
                .put("vid", videoId).pack();
        requestContributeInfo.setTag(httpTag);
        requestContributeInfo.setCanBatch(true);
        HttpManager.getInstance().send(requestContributeInfo);
    }

    public static void reportWatchSource(String userId, String videoId, String is_nearby, int watchSrc, int watchSrc2,
                                         String idscore, AsyncActionCallback callback, String httpTag) {
        // Reports to the video count URL. The idscore field is added only when non-empty, while
        // tqav and ptver are always "1".
        RequestChatForbid requestChatForbid = new RequestChatForbid(getVideoCountUrl(), callback);
        requestChatForbid.setCanBatch(true);
        requestChatForbid.setTag(httpTag);
        if (!TextUtils.isEmpty(idscore)) {
            requestChatForbid.put("idscore", idscore);
        }
        requestChatForbid.put("uid", userId).put("videoid", videoId)
                .put("watchsource", watchSrc + "").put("watchsource2", watchSrc2 + "").put("tqav", "1")
                .put("ptver", "1").put("is_nearby", is_nearby)
                .put("interact", "[" + TextUtils.join(",", Constants.getSupportedFlags()) + "]")
                .pack();
        HttpManager.getInstance().send(requestChatForbid);
    }

    public static void postVideoStat(final String userId, final String hostId, final int heartbeatNum, final int commentNum, final long duration,
                                     final boolean isValid, final boolean hasSentRequest, final boolean isHost, final String tqavInfo,
                                     final int watchSource, final int watchSource2, final String idscore,
                                     final String iscamera) {
        // All arguments are passed to a VideoStatTask run by BackgroundThread, so the caller does
        // not wait on the report.
        BackgroundThread.post(new VideoStatTask(isValid, duration, hasSentRequest, idscore, userId, hostId, isHost, watchSource, watchSource2,
                tqavInfo, heartbeatNum, commentNum, iscamera));
    }
}
