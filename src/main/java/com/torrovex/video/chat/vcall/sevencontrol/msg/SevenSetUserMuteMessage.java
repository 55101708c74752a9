/*
 * Asks the server to mute or unmute one user's microphone in a group live video through a GET to
 * the mute endpoint. The constructor turns the boolean flags into "0" or "1" strings and stores
 * them, then calls addSignature, setCallback and build. getGetTextParam copies these fields into
 * the query. A reply with status 200 returns 1; any other outcome returns 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置静音麦/开启麦 只是麦的静音
 */
public class SevenSetUserMuteMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;// 直播id
    public String muteType;// 静音类型
    public String soundUserId;// 用户ID
    public String videoType;// 视频类型
    public String isSelf;//  unmute/mute自己/别人 (1=自己, 0=别人)

    public SevenSetUserMuteMessage(boolean isAutoSession, boolean isMute, String videoId, String userId, String videoType, boolean isSelf, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        // isMute true is sent as type "0", and false as "1".
        this.muteType = isMute ? "0" : "1";
        // String.valueOf turns a null userId into the four-character text "null", not a null
        // value.
        this.soundUserId = String.valueOf(userId);
        this.videoType = videoType;
        // isself is "1" when the target is the caller and "0" when it is someone else.
        this.isSelf = isSelf ? "1" : "0";//( 1表示自己，0表示别人)
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/mute";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Five query parameters are sent; none of them holds the current account's id.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", videoId);
        paramMap.put("type", muteType);
        paramMap.put("sounduid", soundUserId);
        paramMap.put("vtype", videoType);
        paramMap.put("isself", isSelf);
        return paramMap;
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty content, malformed JSON and any non-200 status, including a missing one read as 0,
        // return 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
