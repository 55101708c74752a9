/*
 * Fetches a topic collection and turns it into a mixed list for display. The request sends no
 * parameters. On status 200, parseResult builds a Result whose list may start with a header image
 * URL string, followed by one TopicVideoInfo per doclist entry. The Result also carries the share
 * URL and is itself the stored result.
 */
package com.app.user.topic.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.topic.bean.TopicVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取话题集合数据
 */
public class TopicItemListMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected TopicItemListMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/topic/getTopicSet";
    }

    @Override
    public String getPostTextParam() {
        return null;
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
                setResultObject(parseResult(root));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parseResult(JSONObject root) {
        Result result = new Result();
        // Typed as Object because it mixes a String header with TopicVideoInfo items, so readers
        // must check each element's type.
        List<Object> topicVideoList = new ArrayList<>();
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            String imgUrl = data.optString("image");
            // The image goes in only when it is non-empty. Data with image "" and two docs gives a
            // list of just two topics.
            if (!TextUtils.isEmpty(imgUrl)) {
                topicVideoList.add(imgUrl);
            }
            // optString gives an empty string when shareurl is absent; if data itself is missing,
            // shareUrl stays null.
            result.shareUrl = data.optString("shareurl");
            JSONArray docList = data.optJSONArray("doclist");
            for(int i = 0; docList != null && i < docList.length(); i++) {
                JSONObject object = docList.optJSONObject(i);
                if (object != null) {
                    TopicVideoInfo topicVideoInfo = new TopicVideoInfo();
                    JSONObject topic = object.optJSONObject("topicinfo");
                    // Missing topicinfo leaves the topic's strings null and topicLivingNum 0, yet
                    // the item is still added.
                    if (topic != null) {
                        topicVideoInfo.topicId = topic.optString("topicid");
                        topicVideoInfo.topicName = topic.optString("topicname");
                        topicVideoInfo.topicDesc = topic.optString("desc");
                        topicVideoInfo.topicCoverUrl = topic.optString("img");
                        topicVideoInfo.topicLivingNum = topic.optInt("num", 0);
                    }
                    JSONArray uinfo = object.optJSONArray("uinfo");
                    for (int j = 0; uinfo != null && j < uinfo.length(); j++) {
                        JSONObject userObject = uinfo.optJSONObject(j);
                        if (userObject != null) {
                            // Added even when smallcover is absent, as an empty string, so the
                            // avatar list has one slot per user object.
                            topicVideoInfo.userHeaderImgList.add(userObject.optString("smallcover"));
                        }
                    }
                    topicVideoList.add(topicVideoInfo);
                }
            }
        }
        // With no data the list stays empty, and the result is never null.
        result.list.addAll(topicVideoList);

        return result;
    }

    public static class Result {

        public List<Object> list = new ArrayList<>();
        public String shareUrl;
    }

}
