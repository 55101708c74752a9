/*
 * Builds signed HTTP request messages for a feed's comments: fetching a page of comments, fetching
 * hot comments, deleting one and publishing one. Each nested class extends
 * SessionManager.BaseSessionHttpMsg2, names its endpoint in getBaseUrl, returns null from
 * getParams, encodes its fields into a query string in getSignParams, and turns the JSON reply
 * into a result in parseResponse. The constructors that take a callback assign every field, then
 * call setCallback, and call build last. parseResponse returns 1 on status 200, returns 4 on
 * status 400 in the delete and publish messages, and returns 2 otherwise, including when the JSON
 * is malformed.
 */
package com.cmcm.dynamic.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.CommentConfig;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentMessage {
    /**
     *  获取comment列表
     */
    public static final class CommentListMsg extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * Sent as uid, and passed straight to URLEncoder.encode, while feedId and commentId are
         * first turned into text with "" +.
         */
        public String mUserId;
        public String feedId;
        /**
         * Sent as cid; because getSignParams prefixes it with "", a null value is sent as the text
         * "null".
         */
        public String commentId;
        /**
         * Sent as limit, unencoded; the four-argument constructor sets it to 10.
         */
        public int limit;

        public CommentListMsg(String userId, String feedId, String commentId, AsyncActionCallback cb) {
            this(userId, feedId, commentId, 10, cb);
        }

        public CommentListMsg(String userId, String feedId, String commentId, int limit, AsyncActionCallback cb) {
            // Passes true to the base class, as the delete and publish messages do, while the hot
            // list passes false.
            super(true);
            mUserId = userId;
            this.feedId = feedId;
            this.commentId = commentId;
            this.limit = limit;
            setCallback(cb);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            // Returns null; this message's fields are encoded only in getSignParams.
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/comment/getList";
        }

        @Override
        public int parseResponse(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int statusCode = jsonObject.optInt("status");
                // Only status 200 counts as success; any other status, or a JSONException, falls
                // through to return 2.
                if (statusCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");

                    // A missing data object still returns 1, but no result is set.
                    if (data != null) {
                        CommentConfig config = new CommentConfig();
                        config.setCount(data.optLong("count"));
                        config.setPageSize(data.optInt("is_black"));

                        // A missing list leaves the config without comments, but the config is
                        // still set as the result.
                        JSONArray array = data.optJSONArray("list");
                        if (array != null) {
                            List<CommentBO> list = new ArrayList<CommentBO>();
                            for (int i = 0; i < array.length(); i++) {
                                // Inserting at index 0 reverses the server order, so a list [a, b,
                                // c] becomes [c, b, a].
                                list.add(0, MessageUtil.parseComment(array.optJSONObject(i)));
                            }
                            config.setComments(list);
                        }
                        setResult(config);
                    }

                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder signed = new StringBuilder();
            try {
                // Appends uid, feed_id, cid and limit in that order, URL-encoding each text value
                // as UTF-8; uid "u 1", feedId "f1", commentId null and limit 10 give
                // "uid=u+1&feed_id=f1&cid=null&limit=10".
                signed.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode("" + feedId , "UTF-8"))
                        .append("&cid=" + URLEncoder.encode("" + commentId , "UTF-8"))
                        .append("&limit=" + limit);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                // An encoding failure returns an empty string rather than a partial query.
                return "";
            }
            return signed.toString().trim();
        }
    }

    /**
     * 获取热门comment列表
     */
    public static final class CommentHotListMsg extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * The constructor does not set feedId, page or limit, and getSignParams is the only code
         * here that reads them.
         */
        public String feedId;
        public int page;
        public int limit;

        protected CommentHotListMsg() {
            // Passes false to the base class and, unlike the other messages here, sets no callback
            // and does not call build.
            super(false);
        }


        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/comment/gethot";
        }

        @Override
        public int parseResponse(String content) {
            // A null or empty reply returns 2 before any JSON parsing is tried.
            if(TextUtils.isEmpty(content)) {
                return 2;
            }

            try {
                JSONObject jsonObject = new JSONObject(content);
                int statusCode = jsonObject.optInt("status");
                if (statusCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");

                    if (data != null) {
                        CommentConfig config = new CommentConfig();

                        JSONArray array = data.optJSONArray("list");
                        if (array != null) {
                            List<CommentBO> list = new ArrayList<CommentBO>();
                            for (int i = 0; i < array.length(); i++) {
                                // Comments keep the server order here, unlike CommentListMsg,
                                // which reverses them.
                                list.add(MessageUtil.parseComment(array.optJSONObject(i)));
                            }
                            config.setComments(list);
                        }
                        setResult(config);
                    }

                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder signed = new StringBuilder();
            // Values are appended without URL encoding; page 1, limit 10 and feedId "f1" give
            // "page=1&limit=10&feed_id=f1".
            signed.append("page=" + page)
                    .append("&limit=" + limit)
                    .append("&feed_id=" + feedId);
            return signed.toString().trim();
        }
    }


    /**
     *  删除comment
     */
    public static final class DeleteCommentMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String feedId;
        public String commentId;
        /**
         * Read from AccountManager when the message is created; field initializers run after
         * super(true) returns and before the constructor body, so it is set before build() is
         * called.
         */
        public String mUserId = AccountManager.getInstance().getUid();

        public DeleteCommentMsg(String feedId, String commentId, AsyncActionCallback cb) {
            super(true);
            this.feedId = feedId;
            this.commentId = commentId;
            setCallback(cb);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/comment/del";
        }

        @Override
        public int parseResponse(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                int statusCode = jsonObject.optInt("status");
                // Status 200 returns 1 and status 400 returns 4; no other part of the reply is
                // read.
                if (statusCode == 200) {
                    return 1;
                }else if (statusCode == 400){
                    return 4;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder signed = new StringBuilder();
            try {
                // Encodes uid, feed_id and comment_id in that order; a null feedId or commentId is
                // sent as "null".
                signed.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(""+ feedId, "UTF-8"))
                        .append("&comment_id=" + URLEncoder.encode("" + commentId, "UTF-8"));
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                return "";
            }
            return signed.toString().trim();
        }
    }

    /**
     * 发布评论
     */
    public static final class PublishCommentMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String feedId;
        public String resourceId;
        public String mType;

        public String parentId;
        public String mContent;

        /**
         * Set the same way as in DeleteCommentMsg: it is the account uid at the moment of
         * construction.
         */
        public String mUserId = AccountManager.getInstance().getUid();

        /**
         * bo and bo.getType() are dereferenced here, so neither may be null; a null pid or content
         * is later sent as the text "null".
         */
        public PublishCommentMsg(FeedBO bo, String pid, String content, AsyncActionCallback cb) {
            super(true);
            this.feedId = bo.getFeedId();
            this.resourceId = bo.getResourceId();
            this.mType = bo.getType().getValue();
            this.parentId = pid;
            this.mContent = content;

            setCallback(cb);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/comment/add";
        }

        @Override
        public int parseResponse(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int statusCode = jsonObject.optInt("status");
                if (statusCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The result is the cid string from data, and optString gives "" when that key
                    // is absent.
                    String cid = data.optString("cid");
                    setResult(cid);
                    return 1;
                }else if (statusCode == 400){
                    return 4;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder signed = new StringBuilder();
            try {
                // Field order is uid, feed_id, sid, type, pid, content; content is UTF-8
                // URL-encoded, so "hi there" is sent as "hi+there".
                signed.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(""+ feedId, "UTF-8"))
                        .append("&sid=" + URLEncoder.encode(""+ resourceId, "UTF-8"))
                        .append("&type=" + URLEncoder.encode(""+ mType, "UTF-8"))
                        .append("&pid=" + URLEncoder.encode("" +parentId, "UTF-8"))
                        .append("&content=" + URLEncoder.encode(""+mContent, "UTF-8"));
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                return "";
            }
            return signed.toString().trim();
        }
    }

}
