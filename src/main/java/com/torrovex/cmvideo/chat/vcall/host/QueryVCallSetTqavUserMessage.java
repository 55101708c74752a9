/*
 * Registers the video-call layout of one host and, optionally, one mirror user for a video by
 * sending a GET request to the setNewTqavUser endpoint. The constructor turns every integer
 * geometry value into a decimal string and keeps it in the public fields. getGetTextParam reads
 * those fields and packs them into two query parameters: vid, and tqavinfo, a JSON array holding
 * one or two objects. The reply body is not used beyond checking that it parses as JSON.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryVCallSetTqavUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String uid;

    /**
     * Geometry values are kept as strings, so the JSON built later carries them as quoted text
     * rather than numbers.
     */
    public String interviewx;
    public String interviewy;
    public String interviewwidth;

    public String interviewheight;
    public String streamwidth;
    public String streamheight;

    /**
     * These fields are read only when mirrorUid is non-null; otherwise they are built but never
     * sent.
     */
    public String mirrorUid;
    public String mirrorInterviewX;
    public String mirrorInterviewY;
    public String mirrorInterviewWidth;
    public String mirrorInterviewHeight;


    /**
     * Has no fields; a parsed reply only yields an empty instance passed to setResultObject.
     */
    public static class Result {
    }

    public QueryVCallSetTqavUserMessage(boolean isLogin, String vid, String uid,
                                        int interviewx, int interviewy,
                                        int interviewwidth, int interviewheight,
                                        int streamwidth, int streamheight,
                                        String mirrorUid, int mirrorinterviewx, int mirrorinterviewy,
                                        int mirrorinterviewwidth, int mirrorinterviewheight,
                                        AsyncActionCallback cb) {
        super(isLogin);
        this.vid = vid;
        this.uid = uid;
        // The + "" concatenation gives a decimal string, for example an x of -12 becomes "-12".
        this.interviewx = interviewx +"";
        this.interviewy = interviewy +"";
        this.interviewwidth = interviewwidth +"";
        this.interviewheight = interviewheight +"";

        this.mirrorUid = mirrorUid;
        this.mirrorInterviewX = mirrorinterviewx +"";
        this.mirrorInterviewY = mirrorinterviewy +"";
        this.mirrorInterviewWidth = mirrorinterviewwidth +"";
        this.mirrorInterviewHeight = mirrorinterviewheight +"";

        this.streamwidth = streamwidth +"";
        this.streamheight = streamheight +"";

        // Every field is assigned before setCallback and build run, so the values are in place for
        // those calls.
        setCallback(cb);
        build();
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty or null reply returns 2 without setting any result object.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            Result result = new Result();
            // only checks that the response is valid JSON
            JSONObject jsonObject = new JSONObject(content);

            setResultObject(result);
            // Returns 1 only when the whole reply is a valid JSON object; any JSONException gives
            // 2.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setNewTqavUser";
    }

    @Override
    public String getPostTextParam() {
        // No POST body comes from this class; all data travels in the query map.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();

        JSONObject mainHost = new JSONObject();
        // Stays null unless a mirror uid was given, which decides whether the array gets a second
        // entry.
        JSONObject mirror = null;
        JSONArray tqavInfo  = new JSONArray();

        try {
            mainHost.put("uid", uid);
            mainHost.put("interviewx", interviewx);
            mainHost.put("interviewy", interviewy);
            mainHost.put("interviewwidth", interviewwidth);
            mainHost.put("interviewheight", interviewheight);
            mainHost.put("streamwidth", streamwidth);
            mainHost.put("streamheight", streamheight);

            // A null mirrorUid means only the host's entry is sent, so the array length is 1
            // instead of 2.
            if (mirrorUid != null) {
                mirror = new JSONObject();
                mirror.put("uid", mirrorUid);
                mirror.put("interviewx", mirrorInterviewX);
                mirror.put("interviewy", mirrorInterviewY);
                mirror.put("interviewwidth", mirrorInterviewWidth);
                mirror.put("interviewheight", mirrorInterviewHeight);
                // The mirror entry reuses the host's stream size; only its uid and interview
                // rectangle are its own.
                mirror.put("streamwidth", streamwidth);
                mirror.put("streamheight", streamheight);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The host entry is always first in the array, followed by the mirror entry when there is
        // one.
        tqavInfo.put(mainHost);

        if (mirror != null) {
            tqavInfo.put(mirror);
        }

        params.put("vid", vid);
        // For example, a host alone gives tqavinfo as [{"uid":"u1","interviewx":"0",...}],
        // serialised as one string.
        params.put("tqavinfo", tqavInfo.toString());

        return params;
    }

}
