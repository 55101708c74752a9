/*
 * Fetches total and unread notification counts for comments, likes and gifts with no request
 * parameters, and copies them into a ConversationStats object. Success needs status 200 and both
 * the total and unread objects under data; anything else returns 2.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.family.data.ConversationStats;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论消息服务接口
 */

public class FeedNotifyNumRequest extends SessionManager.BaseSessionHttpMsg {

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            // The status is parsed from its string form, so a missing status makes
            // Integer.parseInt throw NumberFormatException, which the catch below does not handle.
            JSONObject baseJson = new JSONObject(content);
            // 状态等信息
            int status = Integer.parseInt(baseJson.optString("status"));
            if (status == 200) {
                JSONObject dataJson = baseJson.optJSONObject("data");
                if (dataJson != null) {
                    JSONObject totalJson = dataJson.optJSONObject("total");
                    JSONObject unreadJson = dataJson.optJSONObject("unread");
                    if (totalJson != null && unreadJson != null) {
                        //数量信息
                        ConversationStats conversation = new ConversationStats();

                        // The six counts map by position. Total comment, like and gift go to the
                        // at, reply and mention setters, and unread comment, like and gift go to
                        // the friend, group and official setters.
                        conversation.setAtCount(totalJson.optLong("comment"));
                        conversation.setReplyCount(totalJson.optLong("like"));
                        conversation.setMentionCount(totalJson.optLong("gift"));
                        conversation.setFriendCount(unreadJson.optLong("comment"));
                        conversation.setGroupCount(unreadJson.optLong("like"));
                        conversation.setOfficialCount(unreadJson.optLong("gift"));

                        setResultObject(conversation);
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public FeedNotifyNumRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
        // The request is marked batchable before build.
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/FeedNotifyV2/num";
    }
}
