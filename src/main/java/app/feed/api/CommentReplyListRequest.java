/*
 * Fetches one page of replies under a comment, keyed by comment_id and the last_id cursor, and
 * parses them into a ReplyListResult of CommentReplayInfo objects. Gson builds each reply, then
 * DynamicBean.parseAtJson reads the same JSON text to set the reply's mention map.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyListRequest extends SessionManager.BaseSessionHttpMsg {
    public String lastId;
    public String commentId;

    public Gson gson = new Gson();

    public CommentReplyListRequest(String commentId, String lastId, ResultCallback cb) {
        super(false);
        this.lastId = lastId;
        this.commentId = commentId;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/comment/replylist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null lastId into the text "null". These two keys go in before the
        // common parameters, so a same-named key from CommonsSDK.getRequestParams replaces them.
        // This is the reverse of the order in the comment list request.
        params.put("last_id", String.valueOf(lastId));
        params.put("comment_id", commentId);
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                ReplyListResult replyListResult = new ReplyListResult();
                // As in the other list parsers, a missing has_more throws and yields 2.
                replyListResult.hasMore = jsonObject.getInt("has_more");
                jsonObject.optString("msg");
                replyListResult.lastId = jsonObject.optString("last_id");
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    if(data.length() > 0) {
                        replyListResult.replies = new ArrayList<>();
                        for (int i = 0; i < data.length(); ++i) {
                            String cmt = data.getString(i);
                            CommentReplayInfo commentReplayInfo = gson.fromJson(cmt, CommentReplayInfo.class);
                            commentReplayInfo.setMAtMap(DynamicBean.parseAtJson(cmt));
                            setResultObject(commentReplayInfo);
                            replyListResult.replies.add(commentReplayInfo);
                        }

                        setResultObject(replyListResult);
                        return 1;
                    }
                }
                // Unlike the comment list, a missing or empty data array still sets a
                // ReplyListResult before returning 4. That result has hasMore and lastId filled in
                // and replies left null.
                setResultObject(replyListResult);
                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class ReplyListResult {
        public int hasMore;
        public String lastId;
        public ArrayList<CommentReplayInfo> replies;
    }
}
