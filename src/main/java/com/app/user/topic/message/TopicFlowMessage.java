/*
 * Fetches a list of topics for a page location and returns them as TopicVideoInfo items wrapped in
 * a CardDataBO. The location comes from mPageFrom and is sent as a signed POST body. On status
 * 200, parseResult turns the data array into a list, which is stored in the card's object field.
 * Any other status, an empty reply or bad JSON returns 2 with no result.
 */
package com.app.user.topic.message;

import android.text.TextUtils;

import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.topic.bean.TopicVideoInfo;
import com.app.user.topic.util.TopicUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFlowMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mPageFrom;

    protected TopicFlowMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/topic/getTopic";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap();
        // The default 0 is sent when mPageFrom is never set.
        params.put("location_type_id", mPageFrom + "");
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
                CardDataBO data = new CardDataBO();
                // The card holds the whole list in object; no other card fields are set here.
                data.object = parseResult(root);
                setResultObject(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * A missing or non-array data gives an empty list, never null.
     */
    public final List<TopicVideoInfo> parseResult(JSONObject root) {
        List<TopicVideoInfo> topicVideoList = new ArrayList<>();
        JSONArray data = root.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                // Non-object entries are skipped, but i still advances, so each color comes from
                // the entry's position in the array. With objects at 0 and 2 and a number at 1,
                // the two topics get the colors for 0 and 2.
                if (object != null) {
                    TopicVideoInfo topicVideoInfo = new TopicVideoInfo();
                    topicVideoInfo.topicId = object.optString("topicid");
                    topicVideoInfo.topicName = object.optString("topicname");
                    // Defaults to 0, the TYPE_UNSUBSCRIBE value, when isfollow is absent.
                    topicVideoInfo.subscribeStatus = object.optInt("isfollow", 0);
                    topicVideoInfo.topicBgColor = TopicUtil.getRandomColor(i);
                    topicVideoInfo.topicCoverUrl = object.optString("img");
                    topicVideoInfo.topicDesc = object.optString("desc");

                    topicVideoList.add(topicVideoInfo);
                }
            }
        }

        return topicVideoList;
    }


}
