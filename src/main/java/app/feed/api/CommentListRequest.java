/*
 * Fetches one page of comments on a feed item, keyed by feed_id and the last_id cursor, and parses
 * the reply into a CommentListResult. Each comment entry is read twice from the same JSON text:
 * Gson builds the CommentBean, then DynamicBean.parseAtJson supplies its mention map. Nested
 * replies get the same treatment, matched by index. The lastId in the result can be passed as the
 * cursor for a following request.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest extends SessionManager.BaseSessionHttpMsg {
    public String feedId = "";
    public String lastId = "";
    public final Gson gson = new Gson();

    public CommentListRequest(String feedId, String lastId, ResultCallback cb) {
        super(false);
        this.lastId = lastId;
        this.feedId = feedId;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/comment/list";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }

        params.put("feed_id", feedId);
        // Both ids go in after the common parameters, so they replace any keys of the same name in
        // that map.
        params.put("last_id", lastId);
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
                CommentListResult commentListResult = new CommentListResult();
                // has_more is read with getInt, so a 200 reply without it throws and ends as 2.
                commentListResult.hasMore = jsonObject.getInt("has_more");
                jsonObject.optString("msg");
                commentListResult.lastId = jsonObject.optString("last_id");
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    // A missing or empty data array skips to return 4 without setting any result
                    // object.
                    if(data.length()>0) {
                        commentListResult.comments = new ArrayList<>();
                        for (int i = 0; i < data.length(); ++i) {
                            // getString gives each entry as JSON text, which feeds both Gson and
                            // parseAtJson.
                            String cmt = data.getString(i);
                            CommentBean commentBean = gson.fromJson(cmt, CommentBean.class);
                            commentBean.setMAtMap(DynamicBean.parseAtJson(cmt));
                            CommentReplayBean commentReplayBean = commentBean.getReply_list();
                            if (commentReplayBean != null) {
                                LinkedList<CommentReplayInfo> list = commentReplayBean.getData();
                                if (list != null && list.size() > 0) {
                                    // The raw reply_list.data array is re-read so each parsed
                                    // reply can be paired with its JSON text by position. Reply j
                                    // gets the mention map of raw entry j, which depends on the
                                    // parsed list keeping the server's order.
                                    JSONArray reList = data.getJSONObject(i).optJSONObject("reply_list").getJSONArray("data");
                                    for (int j = 0; j < list.size(); j++) {
                                        CommentReplayInfo reply = list.get(j);
                                        String liststr = reList.getString(j);
                                        reply.setMAtMap(DynamicBean.parseAtJson(liststr));
                                    }
                                }
                            }
                            commentListResult.comments.add(commentBean);
                        }

                        setResultObject(commentListResult);
                        return 1;
                    }
                }

                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class CommentListResult {
        public int hasMore;
        public String lastId;
        public ArrayList<CommentBean> comments;
    }
}
