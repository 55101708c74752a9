/*
 * Asks the server to check a room's vtype, and returns an update state plus two anchor levels.
 * checkVCallType is the entry point: it builds the message and passes it to HttpManager. The
 * constructor stores the video id and vtype, sets the callback, then signs and builds the request.
 * The signed POST body carries "vid" and the vtype as a string, and a 200 reply fills a Result
 * from the "data" object.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 7type检测
 */
public class SevenVCallCheckTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;
    public int vtype; //普播：	2	语音连麦：5

    public static void checkVCallType(final String videoId, final int vtype, final AsyncActionCallback callback) {
        SevenVCallCheckTypeMessage message = new SevenVCallCheckTypeMessage(videoId, vtype, callback);
        HttpManager.getInstance().d(message);
    }

    public SevenVCallCheckTypeMessage(String vid, int vtype, AsyncActionCallback callback) {
        super(false);
        mVideoId = vid;
        this.vtype = vtype;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/checktype";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", mVideoId);
        map.put("vtype", vtype + "");
        return SignatureGen.getRequestString(map);
    }
    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            // getInt and getJSONObject throw when "status" or "data" is missing or of the wrong
            // type. Such replies land in the catch and return 2 instead of being read as zero.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                Result data = new Result();
                JSONObject dataObj = jsonObject.getJSONObject("data");
                // optInt yields 0 for an absent key. A 200 reply without "update" or the level
                // fields therefore still succeeds, with zeros in those slots.
                data.state = dataObj.optInt("update");
                data.level = dataObj.optInt("anchor_level");
                data.voiceAnchorLevel = dataObj.optInt("voice_anchor_level");
                setResultObject(data);
                return 1;
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }

    public class Result {
        public int state;
        public int level;
        public int voiceAnchorLevel;

        public Result() {

        }
    }
}
