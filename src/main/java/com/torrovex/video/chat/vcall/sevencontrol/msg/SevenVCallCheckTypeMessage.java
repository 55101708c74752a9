/*
 * Asks the live checktype endpoint about a video and its type, and unpacks the reply into a Result
 * that holds three levels. start() is the usual entry point: it builds the message, which stores
 * the ids, sets the callback, signs and builds, and then hands the message to HttpManager. The
 * request goes out as a signed POST body, and the GET parameters are null.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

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

public class SevenVCallCheckTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;
    public int videoType;

    public SevenVCallCheckTypeMessage(String videoId, int video_type, AsyncActionCallback callback) {
        super(false);
        this.videoId = videoId;
        videoType = video_type;
        setCallback(callback);
        addSignature();
        build();
    }

    public static void start(String videoId, int video_type, AsyncActionCallback callback) {
        SevenVCallCheckTypeMessage msg = new SevenVCallCheckTypeMessage(videoId, video_type, callback);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/checktype";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("vid", videoId);
        // vtype goes out as the decimal text of the int, so 3 becomes "3".
        hashMap.put("vtype", videoType + "");
        return SignatureGen.getRequestString(hashMap);
    }

    public class Result {
        public int state, level, voiceLevel;
    }

    @Override
    public int onRawResultContent(String s) {
        int result = 2;
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                // getInt and getJSONObject throw when status or data is missing or has the wrong
                // type. The empty catch then leaves result at 2 and sets no result object. Inside
                // data, optInt gives 0 for any absent key, so
                // {"status":200,"data":{"update":1,"anchor_level":5}} yields state 1, level 5 and
                // voiceLevel 0, and returns 1.
                int status = obj.getInt("status");
                if (200 == status) {
                    Result result2 = new Result();
                    JSONObject obj2 = obj.getJSONObject("data");
                    int state = obj2.optInt("update");
                    result2.state = state;
                    int lv = obj2.optInt("anchor_level");
                    result2.level = lv;
                    int voiceLevel = obj2.optInt("voice_anchor_level");
                    result2.voiceLevel = voiceLevel;
                    setResultObject(result2);
                    result = 1;
                }
            } catch (JSONException localJSONException) {
                ;
            }
        }
        return result;
    }

}
