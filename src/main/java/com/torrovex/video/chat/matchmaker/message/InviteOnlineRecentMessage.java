/*
 * Fetches an OnlineAudienceAndRecentBean for a vid: vid and the owner's sex go out through
 * getGetTextParam with no post body, and Gson reads the reply into the bean. The bean becomes the
 * result object, and 1 is returned, only when its status equals the string "200". Empty,
 * unparsable, null-bean or other-status replies all return 2.
 */
package com.torrovex.video.chat.matchmaker.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class InviteOnlineRecentMessage extends SessionManager.BaseSessionHttpMsg {
    private String vid;
    private String sex;
    public InviteOnlineRecentMessage(String vid, String ownerSex, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        // The constructor's ownerSex is stored as sex and sent under the "sex" key.
        this.sex = ownerSex;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liveFriends/tqavListTwoo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("sex", sex);
        return map;
    }

    @Override
    public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }

        OnlineAudienceAndRecentBean response;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(resultContent, OnlineAudienceAndRecentBean.class);
            if (null !=  response) {
                // A null status also fails this check and returns 2 without setting a result.
                if ("200".equals(response.getStatus())) {
                    setResultObject(response);
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are logged and fall through to return 2.
            KewlLiveLogger.log("获取邀请列表失败: error: " + e.toString());
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
