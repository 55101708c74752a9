/*
 * Reports a partner joining or leaving a host's co-streaming session, together with the partner's
 * stream URL, through a GET to setPartnerHlsUrl. The constructor maps the join flag and provider
 * number to the strings the query expects, then calls addSignature, setCallback and build. A reply
 * with status 200 returns 1; all other outcomes return 2.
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
 * 连麦 上下麦
 */
public class SevenSetUserStateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;// 直播id
    public String hlsUrl;// 视频流地址
    public String action;// join  leave 上下麦
    public String partnerUid;// 连麦用户id
    public String provider;// 供应商

    public SevenSetUserStateMessage(boolean isAutoSession, String videoId, String hlsUrl, String partnerUid, int provider, boolean join, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        // String.valueOf turns a null hlsUrl into the text "null", so both hlsurl and jgstr then
        // carry "null".
        this.hlsUrl = String.valueOf(hlsUrl);
        // join true sends action "join" and false sends "leave".
        this.action = join ? "join" : "leave";
        this.partnerUid = partnerUid;
        // Only provider 4 maps to "jg"; every other number, such as 0 or 1, maps to "tcl".
        this.provider = provider == 4 ? "jg" : "tcl";
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setPartnerHlsUrl";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", videoId);//	视频id
        paramMap.put("hlsurl", hlsUrl);//	视频流地址
        paramMap.put("partner_uid", partnerUid);//	连麦用户id
        paramMap.put("vprovider", provider);//	tcl或者jg
        // jgstr repeats the same URL as hlsurl whatever the provider is.
        paramMap.put("jgstr", hlsUrl);
        paramMap.put("action", action);//	join  leave 上下麦
        return paramMap;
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
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
