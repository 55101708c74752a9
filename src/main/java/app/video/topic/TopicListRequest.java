/*
 * Requests the topic list and turns the reply's "data" array into VideoTopicInfo objects. The POST
 * body is gtopic=2 when only hot topics are wanted and gtopic=0 otherwise. The topics go into a
 * TopicListResult that also carries the hotOnly flag, which is passed to setResultObject with code
 * 1. Malformed JSON or a missing data array sets a null result and returns 2.
 */
package app.video.topic;

import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListRequest extends SessionManager.BaseSessionHttpMsg {


    public final String className = TopicListRequest.class.getCanonicalName();

    public boolean hotOnly;

    public TopicListRequest(boolean hotOnly, ResultCallback callback) {
        super(false);
        this.hotOnly = hotOnly;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Topic/getTopicList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // QueryUtil.buildQuery turns this one-entry map into the form body.
        params.put("gtopic", hotOnly ? "2" : "0");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String s) {
        try {
            JSONObject root = new JSONObject(s);
            // getJSONArray throws when data is missing or not an array, so such replies end in the
            // failure path.
            JSONArray data = root.getJSONArray("data");

            TopicListResult result = new TopicListResult();
            result.topics = parseTopics(data);
            // Copying hotOnly into the result lets the callback tell which list it received.
            result.hotOnly = hotOnly;

            setResultObject(result);

            return 1;
        } catch (JSONException e) {
            // Malformed response, no result
        }
        // Reached only through the catch above.
        setResultObject(null);
        return 2;
    }

    public final List<VideoTopicInfo> parseTopics(JSONArray data) {
        List<VideoTopicInfo> topics = new ArrayList<>();

        if (data == null || data.length() == 0) {
            return topics;
        }

        try {
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws on a non-object entry, which ends the loop, and the topics
                // parsed so far are kept.
                JSONObject topicObject = data.getJSONObject(i);

                VideoTopicInfo topicInfo = new VideoTopicInfo();
                topicInfo.topicId = topicObject.optInt("topicid", 0);
                topicInfo.title = topicObject.optString("topicname", "");
                topicInfo.subtitle = topicObject.optString("img", "");
                String desc = topicObject.optString("desc", "");
                // Tags come from splitting desc on ";;;". For "a;;;b" the tags are "a" and "b",
                // while an empty desc adds one empty tag because splitting "" returns [""].
                String[] tags = desc.split(";;;");
                topicInfo.tags.addAll(Arrays.asList(tags));
                // A missing ishot gives flag 0.
                topicInfo.flag = topicObject.optInt("ishot");
                topics.add(topicInfo);
            }
        } catch (JSONException e) {
            // Keep the topics parsed before the malformed entry
        } catch (Throwable e) {
            // Keep the topics parsed before the failure
        }

        return topics;
    }

    /**
     * As an inner class, each instance holds a reference to the TopicListRequest that created it.
     */
    public class TopicListResult {

        public List<VideoTopicInfo> topics;
        public boolean hotOnly;
    }
}
