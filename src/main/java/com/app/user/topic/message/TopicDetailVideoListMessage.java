/*
 * Requests one page of a topic's video list as a signed POST body. When status is 200 it keeps the
 * whole reply JSON as its result. mPageType, mTopicId and page must hold their values by the time
 * getPostTextParam runs, since it reads them.
 */
package com.app.user.topic.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取话题详情视频列表请求
 */
public class TopicDetailVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mPageType;
    public String mTopicId;
    public int page;

    protected TopicDetailVideoListMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/topic/getTopicInfo";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap();
        // Page type 1 selects one pid/posid pair; any other value, including the default 0,
        // selects the other pair.
        params.put("pid", mPageType == 1 ? "8" : "9");
        params.put("posid", mPageType == 1 ? "8016" : "8019");
        params.put("topicid", this.mTopicId);
        // page is sent as given, and the page size is fixed at 10.
        params.put("page",  page + "");
        params.put("pageSize", "10");

        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(str);
            if (root.optInt("status") == 200) {
                // The raw root object is stored, so whoever reads the result does the parsing.
                setResultObject(root);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
