/*
 * Fetches a topic set from /topic/getTopicSet and parses it into a Result holding a share URL and
 * a mixed list. The list can start with the set's image URL as a String, followed by one
 * TopicVideoInfo per doclist entry carrying its count and user cover URLs. Both parameter getters
 * return null.
 */
package com.cmcm.user.topic.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.topic.bean.TopicVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 话题集合
public class TopicItemListMessage extends SessionManager.BaseSessionHttpMsg2 {
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/topic/getTopicSet";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString))
            return 2;

        try
        {
            JSONObject jsonObjectRoot = new JSONObject(responseString);

            int status = jsonObjectRoot.optInt("status");
            if (status == 200) {
                // The stored result is the Result object itself, not a CardDataBO wrapper; 1 is
                // returned on status 200, 2 otherwise or for empty or malformed input.
                setResult(parseResult(jsonObjectRoot));
                return 1;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Consumers must check each list element's type: with an image and two doclist objects the
     * list is [String, TopicVideoInfo, TopicVideoInfo]; with an empty image it starts at the first
     * topic.
     */
    public final Result parseResult (JSONObject jsonObject) {
        Result result = new Result();
        List<Object> list = new ArrayList<>();

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            String imageUrl = dataObject.optString("image");
            if (!TextUtils.isEmpty(imageUrl)) {
                list.add(imageUrl);
            }

            // A missing shareurl becomes an empty string; without a data object, shareUrl stays
            // null and the list is empty.
            result.shareUrl = dataObject.optString("shareurl");
            JSONArray dataArray = dataObject.optJSONArray("doclist");

            for (int i=0;dataArray != null && i<dataArray.length();i++) {
                JSONObject docItem = dataArray.optJSONObject(i);
                if (docItem != null) {
                    TopicVideoInfo topicVideoInfo = new TopicVideoInfo();
                    JSONObject topicInfoObject = docItem.optJSONObject("topicinfo");
                    if (topicInfoObject != null) {
                        topicVideoInfo.topicId = topicInfoObject.optString("topicid");
                        topicVideoInfo.topicName = topicInfoObject.optString("topicname");
                        topicVideoInfo.description = topicInfoObject.optString("desc");
                        topicVideoInfo.imageUrl = topicInfoObject.optString("img");
                        // count defaults to 0 when num is absent; colorHex and followState are not
                        // set here.
                        topicVideoInfo.count = topicInfoObject.optInt("num",0);
                    }

                    JSONArray userInfoArray = docItem.optJSONArray("uinfo");
                    for (int j=0; userInfoArray != null && j<userInfoArray.length(); j++) {
                        JSONObject userObject = userInfoArray.optJSONObject(j);
                        if (userObject != null) {
                            // A user entry without smallcover adds an empty string, so userCovers
                            // size always matches the number of object entries in uinfo.
                            topicVideoInfo.userCovers.add(userObject.optString("smallcover"));
                        }
                    }

                    list.add(topicVideoInfo);
                }
            }
        }

        result.list.addAll(list);
        return result;
    }

    protected TopicItemListMessage () {
        super(false);
    }


    public static class Result {
        public List<Object> list = new ArrayList<>();
        public String shareUrl;
    }
}
