/*
 * Sends the host's mute state for each user on the mic queue to the server as a signed POST,
 * together with the talk mode and a time value. getPostTextParam packs the mute map into a JSON
 * array string. onRawResultContent returns 1 on status 200 and 2 otherwise, and it keeps the
 * failing status in a Result.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播获取麦序上所有人禁麦状态
 */
public class SevenHostGetListMuteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String uid;
    public String vid;
    public long times;
    public int talkmode;
    /**
     * Maps a user id to true when that user is muted. It may be null or empty, and in that case
     * the array "[]" is sent.
     */
    public HashMap<String,Boolean> muteList;

    public SevenHostGetListMuteMessage(boolean sync, String uid, String vid, int talkmode,
                                       long times,
                                       HashMap<String,Boolean> muteList, AsyncActionCallback callback) {
        super(sync);
        this.uid = uid;
        this.vid = vid;
        this.times = times;
        this.talkmode = talkmode;
        this.muteList = muteList;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/listmute";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("vid",vid);
        // The type is always sent as "1" for this request.
        params.put("type","1");
        // Negative times are clamped, so -5 is sent as "0" while 1200 stays "1200".
        params.put("times",(times < 0 ? "0": String.valueOf(times)));
        params.put("talkmode",String.valueOf(talkmode));

        JSONArray jsonMuteListArray = new JSONArray(); //用JsonArray包裹muteList
        if (muteList != null && !muteList.isEmpty()){
            // The try wraps the whole loop, so a JSONException stops it and only the entries added
            // so far are sent. HashMap gives these entries no fixed order.
            try {
                //遍历参数hashmap结构muteList
                for (Map.Entry<String,Boolean> entry : muteList.entrySet()){
                    JSONObject object = new JSONObject();
                    object.put("uid",entry.getKey());
                    // Booleans become numbers, for example {"uid":"42","mute":1} for a muted user.
                    object.put("mute",(entry.getValue() ? 1:0));
                    jsonMuteListArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("mutelist",jsonMuteListArray.toString());
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String s) {
        // 1: success, 2: failure
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jResult = new JSONObject(s);
            int status = jResult.optInt("status");
            if (status == 200) {
                // Success stores no Result, so callers get one only on failure.
                return 1;
            } else {
                Result result = new Result();
                result.status = status;
                setResultObject(result);
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public static class Result {

        public int status;

    }
}
