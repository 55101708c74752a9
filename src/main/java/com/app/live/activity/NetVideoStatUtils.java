/*
 * Static helpers that send video-related requests through HttpManager: contribution and
 * video-state queries, live-add, watch enter and leave reports, content reports, address updates
 * and share completion. A result counts as successful only when retCode is 1 and the payload is a
 * JSONObject. The parse helpers then read data.video_info and data.user_info into a VideoDataInfo.
 * asyncQueryVideoState2 and startQueryVideo re-post their outcome to the main thread, while the
 * other callbacks run on whichever thread delivers the result. Endpoint URLs are rebuilt from
 * ServerUrls.apiBase() on each call.
 */
package com.app.live.activity;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.util.LogUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.live.config.HandlerPool;
import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.live.request.LiveAddRequest;
import app.live.request.UpdateLiveInfoRequest;
import app.stats.RoomFlags;
import app.user.session.UserSession;
import app.live.topic.TagManager;
import app.live.topic.TagSpan;
import app.video.topic.CustomUrlPostRequest;
import app.video.topic.ForbidStatusRequest;
import app.video.topic.SimplePostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetVideoStatUtils {
    private static final String TAG = "NetVideoStatUtils";

    /**
     * Each constant carries a fixed integer code. The codes skip 12, so they cannot be derived
     * from ordinal(); always read them through getValue.
     */
    public static enum REPORT_TYPE {
        USER(1), VIDEO(2), SHORTVIDEO(3), MATCH(4), BEAM(5),
        OTHERPAGE(6),
        LIVE_USER_MSG(7),
        USER_MSG(8), INS(9), FAMILY(10), FAMILY_MSG(11), DYNAMIC(13), COMMENT(14);

        private final int value;

        private REPORT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Built on each call so the URL follows the current apiBase value.
     */
    public static String HOST_CONTRIBUTE_INFO() {
        return ServerUrls.apiBase() + "/contribution/getContributionInfo";
    }

    public static String HOST_LEAVE_WATCH_VIDEO() {
        return ServerUrls.apiBase() + "/message/videoleavecount";
    }

    public static String HOST_WATCH_VIDEO() {
        return ServerUrls.apiBase() + "/message/videocount";
    }

    /**
     * Shorthand for the full report with an empty description and an empty extend field.
     */
    public static void ReportIllegalVideo(String vid, String hostuid, String strUid, int type, String typeName, ResultCallback cb) {
        ReportIllegalVideo(vid, hostuid, strUid, type, typeName, "", "", cb);
    }

    /**
     * programme_id is sent only when positive, so 0 or a negative value omits it entirely. The tag
     * and the batch flag are set after buildRequest, on the built message.
     */
    public static void asyncQueryContribute(String strHostId, String strUserId, String strVideoId, int programmeId, ResultCallback cb, String tag) {
        SimplePostRequest msg = new SimplePostRequest(HOST_CONTRIBUTE_INFO(), cb);
        if (programmeId > 0)
            msg.addParam("programme_id", programmeId + "");
        msg.addParam("hostid", strHostId);
        msg.addParam("userid", strUserId);
        msg.addParam("vid", strVideoId);

        msg.buildRequest();
        msg.setTag(tag);
        msg.setCanBatch(true);
        HttpManager.getInstance().send(msg);

    }

    /**
     * A non-JSONObject payload or a retCode other than 1 becomes onFailure with a generic
     * exception. callback is invoked without a null check, so it must not be null.
     */
    public static void asyncQueryLiveAdd(String strUserId, String strVideoId, String location, String mAddress, final LiveAddCallback callback) {
        LiveAddRequest msg = new LiveAddRequest(strUserId, strVideoId, location, mAddress, new ResultCallback() {

            @Override
            public void onResult(int retCode, Object objParam) {
                LogHelper.d("ViedoData", objParam + "----");
                if (retCode == 1 && objParam != null && objParam instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) objParam;
                    String logString = " jsonObject = " + jsonObject.toString();
                    callback.onSuccess(objParam);
                } else {
                    callback.onFailure(new Exception("LiveAddMessage failed"));
                }
            }
        });

        HttpManager.getInstance().send(msg);
    }

    /**
     * forbidFlag comes from data.is_forbid. In shop mode it is always 0.
     */
    public static class VideoQueryResult {
        public VideoQueryResult(int forbidFlag, VideoDataInfo videoInfo) {
            this.forbidFlag = forbidFlag;
            this.videoInfo = videoInfo;
        }

        public int forbidFlag;
        public VideoDataInfo videoInfo;
    }

    public interface VideoStatGetCallback {
        /** The video's state, or null when the query failed; called on the network thread. */
        void onGetVideoStat(VideoDataInfo videoInfo);
    }

    /** 获取视频状态: the video and its anchor as parseResult reads them. **/
    public static void asyncQueryVideoState(final String strVideoId, int programmeId, final VideoStatGetCallback callback, String tag) {
        // The user id is read from the session when the request is built. info stays null unless
        // retCode is 1 and parseResult succeeds, so any failure reaches the callback as null. A
        // null callback is simply skipped.
        LiveQueryMessage msg = new LiveQueryMessage(UserSession.getInstance().getUserId(), strVideoId, programmeId, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object objParam) {
                VideoDataInfo info = null;
                if (retCode == 1 && objParam instanceof JSONObject) {
                    info = parseResult((JSONObject) objParam, strVideoId);
                }
                if (callback != null) {
                    callback.onGetVideoStat(info);
                }
            }
        });
        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
    }

    public interface IQueryVideoCallback2 {
        public void onGetVideoSuccess(VideoQueryResult resault);

        public void onGetVideoFailed(Exception e);
    }

    /** 获取视频信息 **/
    public static void asyncQueryVideoState2(final String strVideoId, int programmeId, final IQueryVideoCallback2 callback, String tag) {
        // result is null for a non-success code, a non-JSON payload or a parse failure, and that
        // null selects the failure branch below.
        LiveQueryMessage msg = new LiveQueryMessage(UserSession.getInstance().getUserId(), strVideoId, programmeId, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object objParam) {
                VideoQueryResult result = null;
                if (retCode == 1 && objParam != null && objParam instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) objParam;
                    result = parseResult2(jsonObject);
                }
                if (callback != null) {
                    final VideoQueryResult finalResult = result;
                    // Both outcomes are posted to the main thread, so implementations may touch
                    // views directly.
                    MainThreadExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResult != null) {
                                callback.onGetVideoSuccess(finalResult);
                            } else {
                                callback.onGetVideoFailed(new Exception("LiveQueryMessage failed"));
                            }
                        }
                    });
                }
            }
        });

        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Appends each trimmed tag followed by the separator "<~^~^~^>", including after the last one.
     * Example: tags " a" and "b" give "a<~^~^~^>b<~^~^~^>". No tags gives an empty string.
     */
    private static String getTagListString(String vtitle) {
        String tagListString = "";
        List<TagSpan> list = TagManager.findTagSpans(vtitle);
        if (list != null && list.size() > 0) {
            for (TagSpan tagSpan : list) {
                tagListString += tagSpan.text.trim() + "<~^~^~^>";
            }
        }
        return tagListString;
    }

    /**
     * A missing "data", "video_info" or "user_info" key raises JSONException. A non-object "data"
     * raises ClassCastException. Both are caught and return null.
     */
    private static VideoDataInfo parseResult(JSONObject object, String strVideoId) {
        try {
            JSONObject data = (JSONObject) object.get("data");
            JSONObject videoJSON = data.getJSONObject("video_info");
            JSONObject userJSON = data.getJSONObject("user_info");
            VideoDataInfo ret = VideoDataInfo.fromJson(videoJSON);
            ret.applyProductInfo(userJSON);
            if (ret != null) {
                return ret;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the same keys as parseResult. In shop mode it ignores is_forbid and reports 0.
     * Otherwise it reads is_forbid, defaulting to 0. Example: non-shop data with "is_forbid":1
     * yields forbidFlag 1.
     */
    private static VideoQueryResult parseResult2(JSONObject object) {
        try {
            JSONObject data = (JSONObject) object.get("data");
            JSONObject videoJSON = data.getJSONObject("video_info");
            JSONObject userJSON = data.getJSONObject("user_info");

            if(LVConfigManager.configEnable.is_shop)
            {
                VideoDataInfo ret = VideoDataInfo.fromJson(videoJSON);
                ret.applyProductInfo(userJSON);
                if (ret != null) {
                    return new VideoQueryResult(0, ret);
                }
            }else {
                int forbidFlag = data.optInt("is_forbid", 0);
                VideoDataInfo ret = VideoDataInfo.fromJson(videoJSON);
                ret.applyProductInfo(userJSON);
                if (ret != null) {
                    return new VideoQueryResult(forbidFlag, ret);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }


    public interface LiveAddCallback {
        void onFailure(Exception e);

        void onSuccess(Object data);
    }

    /**
     * Reports leaving a video with watch time and playback state.
     */
    public static void reportLeaveVideoWatch(final String strUid, final String strVid, final int vtype, final int playMode, final long watchTime,
                                             final boolean chatOk, final boolean playOk, final boolean isLive, final String strServerIP, final int watchsource,
                                             final int watchsource2, final String idScore, String reqTag) {
        HandlerPool handlerPool = null;
        handlerPool.post(new Runnable() {
            @Override
            public void run() {
                // A failed chat connection triggers a network-state refresh before the report is
                // built.
                if (!chatOk) {
                    NetworkMonitor.updateNetwork();
                }
                String logString = "reportLeaveVideoWatch: watchtime=" + watchTime + ", chatok=" + chatOk + ", playok=" + playOk;

                CustomUrlPostRequest msg = new CustomUrlPostRequest(HOST_LEAVE_WATCH_VIDEO(), new ResultCallback() {
                    @Override
                    public void onResult(int retCode, Object objParam) {
                    }
                });
                if(!TextUtils.isEmpty(idScore)) {
                    msg.addParam("idscore", idScore);
                }
                msg.addParam("uid", strUid);
                msg.addParam("videoid", strVid);
                msg.addParam("watchtime", watchTime + "");
                // The three booleans are sent as "2" for true and "1" for false. Example: chatOk
                // true, playOk false and isLive true send chatok=2, playok=1, live=2.
                msg.addParam("chatok", chatOk ? "2" : "1");
                msg.addParam("playok", playOk ? "2" : "1");
                msg.addParam("live", isLive ? "2" : "1");
                msg.addParam("watchsource", watchsource + "");
                msg.addParam("watchsource2", watchsource2 + "");
                msg.addParam("tqav", "1");
                msg.addParam("prodid", CalvaTraCommonFlavor.getRegion());
                // Concatenating with "" turns a null server IP into the literal text "null"
                // instead of failing.
                msg.addParam("serverip", strServerIP + "");
                msg.addParam("vtype", vtype + "");
                msg.addParam("playmode", playMode + "");
                // Sends the current network type, read when the runnable runs rather than when the
                // method was called.
                msg.addParam("data", CommonsSDK.getNetworkType() + "");

                msg.buildRequest();
                msg.setTag(reqTag);
                msg.setCanBatch(true);

                HttpManager.getInstance().send(msg);
            }
        });
    }

    /**
     * 进入视频直播间打点的上报
     **/
    public static void reportVideoWatch(String strUid, String strVid, String strLocalAddr, int watchsource, int watchsource2, String idScore, ResultCallback cb, String tag) {
        // Unlike asyncQueryContribute, the tag and the batch flag are set before the parameters
        // are added and the request is built.
        ForbidStatusRequest msg = new ForbidStatusRequest(HOST_WATCH_VIDEO(), cb);
        msg.setCanBatch(true);
        msg.setTag(tag);
        if(!TextUtils.isEmpty(idScore)) {
            msg.addParam("idscore", idScore);
        }

        msg.addParam("uid", strUid);
        msg.addParam("videoid", strVid);
        msg.addParam("watchsource", watchsource + "");
        msg.addParam("watchsource2", watchsource2 + "");
        msg.addParam("tqav", "1");
        msg.addParam("ptver", "1");


        // The local address string is passed unchanged as is_nearby.
        msg.addParam("is_nearby", strLocalAddr);


        // Formats the known room flags as a bracketed comma list. Example: flags 1 and 3 give
        // "[1,3]", and no flags give "[]".
        String interactString = "[" + TextUtils.join(",", RoomFlags.getKnownFlags()) + "]";

        msg.addParam("interact", interactString);

        msg.buildRequest();


        HttpManager.getInstance().send(msg);

    }

    public static void ReportIllegalVideo(String vid, String hostuid, String strUid, int type, String typeName, String vDescription, String vdescforfansgroup, ResultCallback cb) {

        // The only string that matches these checks is exactly "{}", and it is replaced by an
        // empty description.
        if (!TextUtils.isEmpty(vDescription) && vDescription.length() == 2
                && vDescription.startsWith("{") && vDescription.endsWith("}")) {
            vDescription = "";
        }
        // Every parameter is added even when empty, and url is always sent as an empty string.
        CustomUrlPostRequest msg = new CustomUrlPostRequest(ServerUrls.apiBase() + "/feedback/send", cb);

        msg.addParam("tuid", hostuid);
        msg.addParam("uid", strUid);
        msg.addParam("vid", vid);
        msg.addParam("type", type + "");
        msg.addParam("content", typeName);
        msg.addParam("desctext", vDescription);
        msg.addParam("extend", vdescforfansgroup);
        msg.addParam("url", "");

        msg.buildRequest();
        HttpManager.getInstance().send(msg);

    }


    public static void startQueryVideo(final Context context, final String vid) {
        // The query uses programme id 0. Whether it succeeds or fails, startWatchVideo is posted
        // to the main thread, receiving null video info on failure, with the fixed watch source
        // 113.
        LiveQueryMessage msg = new LiveQueryMessage(UserSession.getInstance().getUserId(), vid, 0, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object objParam) {
                VideoDataInfo mLatestVideoInfo = null;
                if (retCode == 1 && objParam != null && objParam instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) objParam;
                    mLatestVideoInfo = parseResult(jsonObject, vid);
                } else {
                    LogUtils.d("startQueryVideo", "请求看播 result: " + retCode + "    objParam:" + objParam);
                }


                final VideoDataInfo finalMLatestVideoInfo = mLatestVideoInfo;
                MainThreadExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int watch_source = 113;
                        LiveVideoPlayerFragment.startWatchVideo(context, finalMLatestVideoInfo, null, watch_source);
                    }
                });

            }
        });

        HttpManager.getInstance().send(msg);
    }

    public static void updateVideoAddress(final String strUserId, final String strVideoId, final String vtitle,
                                          final Location location, final String format_address, final String activity_id, String isaddress, String strLocation, String selectedActivity) {
        // The result is only inspected and not passed back, so callers get no completion or
        // failure signal.
        UpdateLiveInfoRequest msg = new UpdateLiveInfoRequest(strUserId, vtitle, strVideoId, location, format_address, activity_id, isaddress, strLocation, selectedActivity,
                new ResultCallback() {

                    @Override
                    public void onResult(int retCode, Object objParam) {


                        if (retCode == 1 && objParam != null && objParam instanceof JSONObject) {
                            ((JSONObject) objParam).toString();
                        }
                    }
                }

        );

        HttpManager.getInstance().send(msg);

    }

    public static void reportShareVideoDone(final String strVideoId) {
        // Sends a share-completion notice for the session user and the given video. The parsed
        // response is discarded, so the call works as a one-way report.
        ShareDoneMessage msg = new ShareDoneMessage(UserSession.getInstance().getUserId(), strVideoId, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object objParam) {
                String jsonStr = "";
                if (retCode == 1 && objParam != null && objParam instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) objParam;
                    jsonStr = jsonObject.toString();
                }
            }
        });
        HttpManager.getInstance().send(msg);
    }
}
