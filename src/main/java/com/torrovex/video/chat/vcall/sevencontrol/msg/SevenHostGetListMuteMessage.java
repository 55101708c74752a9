/*
 * POSTs the host's talk mode and per-user mute choices for one group-live video to listmute, with
 * type fixed at "1". The full constructor stores the uid, video id, mode, time and mute map, then
 * calls addSignature, setCallback and build. getPostTextParam flattens these fields into a signed
 * form, encoding the mute map as a JSON array. A reply with status 200 returns 1. Any other status
 * stores a Result holding that status and returns 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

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
 * 讲话模式
 * 获取静音列表
 */
public class SevenHostGetListMuteMessage extends  SessionManager.BaseSessionHttpMsg2{
    public String userId;// uid
    public String videoId;// vid
    public long times;// 获取数据的时间
    public int talkMode;// 讲话模式
    public HashMap<String, Boolean> muteList;// 设置的禁麦列表

    /**
     * These two constructors only call the base class and set no fields. The body then sends null
     * uid and vid, times "0", talkmode "0" and an empty mutelist "[]".
     */
    public SevenHostGetListMuteMessage(boolean autoSession) {
        super(autoSession);
    }

    public SevenHostGetListMuteMessage(boolean autoSession, boolean flag) {
        super(autoSession, flag);
    }

    public SevenHostGetListMuteMessage(boolean isAutoSession, String uid, String videoId, int talkMode, long times, HashMap<String, Boolean> muteList, AsyncActionCallback callback){
        super(isAutoSession);
        this.userId = uid;
        this.videoId = videoId;
        this.times = times;
        this.talkMode = talkMode;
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
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", userId);
        paramMap.put("vid", videoId);
        paramMap.put("type", "1");
        // A negative times is sent as "0"; zero and positive values pass through unchanged. For
        // example, -5 becomes "0" and 1700 stays "1700".
        paramMap.put("times", times < 0 ? "0" : String.valueOf(times));
        paramMap.put("talkmode", String.valueOf(talkMode));
        JSONArray muteArray = new JSONArray();
        // A null or empty muteList skips the loop, so mutelist is sent as "[]" instead of being
        // omitted.
        if(muteList != null && !muteList.isEmpty()) {
            try {
                for(Map.Entry<String,Boolean> entry : muteList.entrySet()) {
                    JSONObject object = new JSONObject();
                    object.put("uid", entry.getKey());
                    // Each map entry becomes an object such as {"uid":"42","mute":1}, with true
                    // sent as 1 and false as 0. Order follows HashMap iteration, so it is not
                    // fixed.
                    object.put("mute", entry.getValue()?1:0);
                    muteArray.put(object);
                }
            } catch (JSONException e) {
                // If a put fails, the loop stops, but the objects already added stay in the array
                // and the request still goes out.
                e.printStackTrace();
            }
        }
        paramMap.put("mutelist",muteArray.toString());
        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                // Only the non-200 path records a Result, so callers can read the server status
                // there. Empty content and JSON errors return 2 without any result object.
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


    public static class Result{
        public int status;// http返回的状态码
    }
}
