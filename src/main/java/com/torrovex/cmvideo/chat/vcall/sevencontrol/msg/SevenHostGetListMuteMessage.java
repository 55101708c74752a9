/*
 * Sends a signed request to the groupLive listmute endpoint carrying a vid, a uid, talkmode, a
 * time value and a map of per-user mute flags, then interprets the reply. The constructor stores
 * these values, enables signing, sets the callback and calls build. getSignParams serializes the
 * map into a JSON array, while getParams returns null. A non-200 reply keeps its status in a
 * Result through setResult, whereas status 200 returns 1 without setting any result.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenHostGetListMuteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String uid;
    public String vid;
    public long times;
    public int talkmode;
    /**
     * Keyed by uid, with true marking the user as muted. A null or empty map is sent as an empty
     * array.
     */
    public HashMap<String, Boolean> muteMap;

    public SevenHostGetListMuteMessage(boolean hasParams, String uid, String vid, int talkmode, long times, HashMap<String, Boolean> muteMap, AsyncActionCallback callback) {
        super(hasParams);
        this.uid = uid;
        this.vid = vid;
        this.times = times;
        this.talkmode = talkmode;
        this.muteMap = muteMap;

        enableSignature();
        setCallback(callback);

        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                Result result = new Result();
                result.status = status;
                setResult(result);
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("vid", vid);
        params.put("type", "1");
        // Negative values are clamped to "0": for example, -5 is sent as 0, while 1200 is sent as
        // 1200.
        params.put("times", times < 0 ? "0" : String.valueOf(times));
        params.put("talkmode", String.valueOf(talkmode));
        JSONArray array = new JSONArray();
        // Entries come out in HashMap iteration order, which need not match insertion order. For
        // example, u1 -> true and u2 -> false give {"uid":"u1","mute":1} and {"uid":"u2","mute":0}
        // in either order.
        if (muteMap != null && !muteMap.isEmpty()) {
            try {
                for (HashMap.Entry<String, Boolean> muteEntry : muteMap.entrySet()) {
                    JSONObject object = new JSONObject();
                    object.put("uid", muteEntry.getKey());
                    object.put("mute", muteEntry.getValue() ? 1 : 0);
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        params.put("mutelist", array.toString());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/groupLive/listmute";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Holds the status of a reply that was not 200.
     */
    public static class Result {
        public int status;
    }
}
