/*
 * Requests one page of a topic's detail data from /topic/getTopicInfo and keeps the raw response
 * JSON as its result. The request fields come from the public topicId, pageType and page, which
 * must be set before the query is built.
 */
package com.cmcm.user.topic.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 视频列表数据请求
public class TopicDetailVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String topicId;
    public int pageType;
    public int page;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/topic/getTopicInfo";
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        // pageType 1 sends pid "8" and posid "8016"; any other value sends "9" and "8019".
        mapParams.put("pid", pageType == 1 ? "8" : "9");
        mapParams.put("posid", pageType == 1 ? "8016" : "8019");
        mapParams.put("topicid", topicId);
        mapParams.put("page", page + "");
        // Page size is fixed at 10 regardless of page.
        mapParams.put("pageSize", "10");
        return SignatureGen.buildQuery(mapParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString))
            return 2;

        try {
            JSONObject rootObject = new JSONObject(responseString);
            if (rootObject.optInt("status") == 200) {
                setResult(rootObject);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return 2;
    }

    protected TopicDetailVideoListMessage () {
        super(false);
    }
}
