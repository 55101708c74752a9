/*
 * Fetches an apply list for one vid: vid, sex and time go out as the map from getGetTextParam,
 * with no post body, and Gson reads the reply JSON into ApplyListTwooBean. onRawResultContent
 * returns 1 and stores the bean as the result object only when its status equals the string "200";
 * every other outcome returns 2 and sets no result.
 */
package com.torrovex.video.chat.matchmaker.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class ApplyListTwooMessage extends SessionManager.BaseSessionHttpMsg {

    private String vid;
    private String sex;
    private String time;

    public ApplyListTwooMessage(String vid, String sex, String time, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.vid = vid;
        this.sex = sex;
        this.time = time;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/applyListTwoo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("sex", sex);
        map.put("time", time);
        return map;
    }

    @Override
    public int onRawResultContent(String resultContent) {
        // Empty or null content is rejected before Gson runs, giving 2.
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }

        ApplyListTwooBean response;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(resultContent, ApplyListTwooBean.class);
            if (null !=  response) {
                // Any status other than "200", including a null one, returns 2 without setting a
                // result.
                if ("200".equals(response.getStatus())) {
                    setResultObject(response);
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed reply is logged and falls through to the shared return 2, as does a null
            // bean.
            KewlLiveLogger.log("获取申请列表失败: error: " + e.toString());
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
