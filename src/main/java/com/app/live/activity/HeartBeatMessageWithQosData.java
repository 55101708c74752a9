/*
 * Heartbeat variant that also uploads quality stats. The POST body is a signed map holding stats
 * JSON taken from the callback, plus poor-streaming, host, comment count, tqav info and video type
 * fields. It goes to the data-report endpoint with the user id and video id in the query. Reply
 * handling matches the plain heartbeat: on result 1 parseResult feeds onData and then onResult,
 * and other codes go straight to onResult. Each onResult call also receives the stats list fetched
 * while the body was built.
 */
package com.app.live.activity;

import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明:心跳机制，同时把质量数据上传到服务器
 */
public class HeartBeatMessageWithQosData extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;
    public String mServerIP;
    /**
     * Filled only by getPostTextParam from the callback. It stays null when there is no callback
     * or before the body is built.
     */
    public ArrayList<UpLiveHeartBeatStat.HeartStatData> heartStats;
    /**
     * The constructor does not set this, so it stays false unless a caller writes the field.
     */
    public boolean poorStreaming;
    public boolean mIsHost;
    public IHeartBeatMessageWithQosDataCallback mCallback;
    public int commentCount;
    /**
     * The constructor overwrites this default. A null argument is sent as the text "null" because
     * of the +"" concatenation.
     */
    public String tqavInfo = "";
    public int videoType = 1;//vtype

    public HeartBeatMessageWithQosData(String vid, String ip, boolean isHost, int commentCount, String tqavInfo, int videoType, IHeartBeatMessageWithQosDataCallback callback) {
        super(false);
        mVideoId = vid;
        mServerIP = ip;
        mIsHost = isHost;
        mCallback  = callback;
        this.tqavInfo = tqavInfo;
        this.videoType = videoType;
        this.commentCount = commentCount;
        setCallback(new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object obj) {
                int errCode = result;
                if (result == 1) {
                    if (parseResult((JSONObject) obj)) {
                        if (mCallback != null) {
                            mCallback.onResult(errCode, obj, heartStats);
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onResult(errCode, obj, heartStats);
                    }
                }
            }
        });
        build();
    }

    @Override
    public String getBaseUrl(){
        return ServerAddressUtils.URL_HOST_API() + "/live/dataReport";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("videoid", mVideoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // Stats are pulled from the callback while the body is built and kept in heartStats, so
        // the same list is passed back with onResult.
        if (mCallback != null) {
            heartStats = mCallback.getStats();
            String statinfo = UpLiveHeartBeatStat.buildStatJson(heartStats);
            params.put("statinfo", statinfo);
            Log.d("LiveQualityToastUtil", "getPostTextParam: " + statinfo);
        }
        // Booleans become text: poor streaming sends 2 for true and 1 for false, and host sends 1
        // or 0. Counts become decimal text, so commentCount 12 is sent as "12".
        params.put("poorstreaming", poorStreaming? "2": "1");
        params.put("ishost", mIsHost ? "1" : "0");
        params.put("comment_cnt", commentCount+"");
        params.put("tqavinfo", tqavInfo+"");
        params.put("vtype", videoType+"");//vtype
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String rawResponse) {
        try {
            // The callback checks and reads the answer (parseResult) once, for result 1.
            setResultObject(new JSONObject(rawResponse));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }

    /**
     * Same rule as the plain heartbeat: a status other than 200 returns true without onData, and a
     * JSON error returns false, which means onResult is not called.
     */
    public boolean parseResult(JSONObject data) {
        try {
            if (data.getInt("status") == 200) {
                JSONObject jsonObject = data.getJSONObject("data");
                if (jsonObject != null && mCallback != null) {
                    mCallback.onData(jsonObject);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            //能看到这条log，说明心跳包出问题了
            KewlLiveLogger.log("heart error", e);
            return false;
        }
    }

    /**
     * getStats is called while the body is built, before any reply, and that same list comes back
     * in onResult.
     */
    public interface IHeartBeatMessageWithQosDataCallback{
        void onResult(int result, Object data, ArrayList<UpLiveHeartBeatStat.HeartStatData> stats);
        void onData(JSONObject data);
        ArrayList<UpLiveHeartBeatStat.HeartStatData> getStats();
    }
}
