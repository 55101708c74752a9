/*
 * Fetches topic set data: an optional header image, a share URL and the topics with their user
 * avatars. The request carries no GET or POST parameters of its own. onRawResultContent turns a
 * status 200 reply into a TopicSetResult via parseTopicSet and returns 1, and returns 2 otherwise.
 */
package app.topic.network;

import android.text.TextUtils;

import app.live.model.TopicItem;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSetRequest extends SessionManager.BaseSessionHttpMsg{

    public TopicSetRequest(ResultCallback resultCallback) {
        super(true);
        addSignature();
        build();
        setCallback(resultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/topic/getTopicSet";
    }
    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if(TextUtils.isEmpty(rawResult)){
            return 2;
        }
        try {
            JSONObject respJo = new JSONObject(rawResult);
            if(respJo.optInt("status") == 200){
                setResultObject(parseTopicSet(respJo));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final TopicSetResult parseTopicSet(JSONObject result) {
        TopicSetResult topicSetResult = new TopicSetResult();
        // The list is typed Object because it mixes kinds: when data.image is non-empty its URL
        // String comes first, followed by one TopicItem per non-null doclist entry, so readers
        // must check each element's type.
        List<Object> topicList = new ArrayList<>();
        JSONObject data=result.optJSONObject("data");
        if(null != data){
            String headerImg = data.optString("image");
            if(!TextUtils.isEmpty(headerImg)){
                topicList.add(headerImg);
            }

            // optString gives an empty string when shareurl is absent; shareUrl stays null only
            // when data itself is missing.
            topicSetResult.shareUrl = data.optString("shareurl");

            JSONArray dataArray=data.optJSONArray("doclist");
            for(int i=0; dataArray != null && i< dataArray.length(); i++){
                JSONObject itemJo = dataArray.optJSONObject(i);
                if(null != itemJo){
                    TopicItem topicItem=new TopicItem();
                    JSONObject topicInfo = itemJo.optJSONObject("topicinfo");
                    if (topicInfo != null) {
                        topicItem.topicId = topicInfo.optString("topicid");
                        topicItem.name = topicInfo.optString("topicname");
                        topicItem.desc = topicInfo.optString("desc");
                        topicItem.img = topicInfo.optString("img");
                        // No color is assigned here, unlike the other topic parsers; num defaults
                        // to 0.
                        topicItem.livingNum = topicInfo.optInt("num",0);
                    }
                    JSONArray uInfoArray = itemJo.optJSONArray("uinfo");
                    for (int j=0; uInfoArray != null && j < uInfoArray.length(); j++) {
                        JSONObject userInfo = uInfoArray.optJSONObject(j);
                        if (userInfo != null) {
                            // One avatar string per non-null uinfo object, in array order.
                            topicItem.avatars.add(userInfo.optString("smallcover"));
                        }
                    }
                    topicList.add(topicItem);
                }
            }
        }

        topicSetResult.items.addAll(topicList);
        return topicSetResult;
    }


    /**
     * Result object passed to the callback; items is never null and is empty when the reply has no
     * data.
     */
    public static  class TopicSetResult{
         public String shareUrl;
         public List<Object> items=new ArrayList<>();
    }
}
