/*
 * Sends a periodic live data report that carries heartbeat fields plus quality statistics, and
 * forwards the server's data object to a listener. The listener both supplies the stats list and
 * receives the heartbeat reply. getSignParams pulls the stats, keeps them in statList and encodes
 * them with the host flag, comment count, tqav info, video type and poor-streaming flag. Replies
 * are parsed as in the plain heartbeat: 1 when status and data could be read, 2 otherwise.
 */
package com.cmcm.cmlive.activity;

import android.util.Log;

import app.kewl.live.support.QosHeartBeatCallbackAdapter;

import com.cmcm.cmlive.activity.fragment.UpLiveHeartBeatStat;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatMessageWithQosData extends SessionManager.BaseSessionHttpMsg2 {
    public IHeartBeatMessageWithQosDataCallback mCallback;
    public String videoId;
    public String mServerIP;
    /**
     * This is not set by the constructor, so it stays false, and is sent as "1", unless assigned
     * before the parameters are built.
     */
    public boolean poorStreaming;
    public int commentCount;
    public String tqavInfo = "";
    /**
     * The default of 1 is overwritten by the constructor argument.
     */
    public int videoType = 1;
    /** true is host, false is user */
    public boolean mIsHost;

    public static interface IHeartBeatMessageWithQosDataCallback {
        void onQosReport(int msgType, Object result, ArrayList<UpLiveHeartBeatStat.HeartStatData> stats);

        void onHeartBeat(JSONObject jsonRespondHeartBeat);
        ArrayList<UpLiveHeartBeatStat.HeartStatData> getStats();
    }

    public HeartBeatMessageWithQosData(String videoId, String anchorIp, boolean isHost, int commentCount,
                                String tqavInfo, int videoType, IHeartBeatMessageWithQosDataCallback cb) {
        super(false);
        this.videoId = videoId;
        this.mServerIP = anchorIp;
        this.mIsHost = isHost;
        this.mCallback = cb;
        this.tqavInfo = tqavInfo;
        this.videoType = videoType;
        this.commentCount = commentCount;
        // The adapter wraps this message, so completion goes through it while mCallback is used
        // for stats and heartbeat data.
        setCallback(new QosHeartBeatCallbackAdapter(this));
        build();
    }

    @Override
    public int parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (handleResponse(json)) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public boolean handleResponse(final JSONObject json) {
        try {
            // A non-200 status still counts as handled (true). Only JSON read failures return
            // false.
            int status = json.getInt("status");
            if (status == 200) {
                final JSONObject jsonRespondHeartBeat = json.getJSONObject("data");
                if (jsonRespondHeartBeat != null) {
                    if (mCallback != null) {
                        mCallback.onHeartBeat(jsonRespondHeartBeat);
                    }
                }
            }
            return true;
        } catch (JSONException err) {
            err.printStackTrace();
            KewlLiveLogger.log("heart error", err);
            return false;
        }
    }

    /**
     * Holds the list most recently fetched from the callback in getSignParams, so it matches the
     * stats actually sent.
     */
    public ArrayList<UpLiveHeartBeatStat.HeartStatData> statList;

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> body = new HashMap<String, String>();
        body.put("userid", AccountManager.getInstance().getUid());
        body.put("videoid", videoId);
        return body;
    }

    @Override
    public String getSignParams() {
        Map<String, String> postTextParams = new HashMap<String, String>();

        // Without a callback, no statinfo field is sent and statList keeps its previous value.
        if (mCallback != null) {
            statList = mCallback.getStats();
            String statInfo = UpLiveHeartBeatStat.toJsonString(statList);
            postTextParams.put("statinfo", statInfo);
            Log.d("LiveQualityToastUtil", "getPostTextParam: "+statInfo);
        }
        // Flags are encoded as text: a poor stream sends "2" and a normal one "1"; a host sends
        // "1" and a viewer "0".
        postTextParams.put("poorstreaming", poorStreaming?"2":"1");
        postTextParams.put("ishost", mIsHost?"1":"0");
        postTextParams.put("comment_cnt", ""+commentCount);
        // String concatenation turns a null tqavInfo into the text "null".
        postTextParams.put("tqavinfo", ""+ tqavInfo);
        postTextParams.put("vtype", videoType + "");

        return SignatureGen.buildQuery(postTextParams);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/dataReport";
    }

    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }
}
