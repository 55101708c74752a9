/*
 * Defines HTTP request messages for comments on feeds: fetching a page of comments, fetching hot
 * comments, adding a comment and deleting one. Each nested class extends
 * SessionManager.BaseSessionHttpMsg2 and supplies an endpoint under
 * ServerAddressUtils.URL_HOST_API(), a form-encoded POST body and a parser for the JSON reply. The
 * parsers share one convention: status 200 returns 1, status 400 returns 4 for add and delete, and
 * any other status or unparsable JSON returns 2. Public constructors assign the fields and
 * callback, then call build() last.
 */
package com.app.dynamic.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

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
     * Requests comments of one feed, sending commentId as cid with limit, and delivers a
     * CommentConfig holding the total count, the is_black flag and the parsed comments.
     */
    public static final class CommentListMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String mUserId;
        public String feedId;
        public String commentId;
        public int limit;


        public CommentListMsg(String userId, String feedId, String commentId, AsyncActionCallback cb) {

            // Delegates with a default page size of 10.
            this(userId, feedId, commentId, 10, cb);
        }

        public CommentListMsg(String userId, String feedId, String commentId, int limit, AsyncActionCallback cb) {
            super(true);
            this.mUserId = userId;
            this.feedId = feedId;
            this.commentId = commentId;
            this.limit = limit;
            
            this.setCallback(cb);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/comment/getList";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // mUserId is encoded as is, so it must be non-null, because URLEncoder.encode
                // throws NullPointerException on null; the other fields go through + "" and a null
                // becomes the text null. For example uid "u 1", feed f1 and cid c9 give
                // uid=u+1&feed_id=f1&cid=c9&limit=10.
                stringBuilder
                        .append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                        .append("&cid=" + URLEncoder.encode(commentId + "", "UTF-8"))
                        .append("&limit=" + limit);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Falls back to an empty body on UnsupportedEncodingException.
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public int onRawResultContent(String data) {
            try {
                JSONObject jo = new JSONObject(data);
                int status = jo.optInt("status");
                // Status 200 returns 1 even when data is absent, in which case no result object is
                // set.
                if (status == 200) {
                    JSONObject data_obj = jo.optJSONObject("data");
                    if (data_obj != null) {
                        CommentConfig commentConfig = new CommentConfig();
                        commentConfig.setCount(data_obj.optLong("count"));
                        // Missing count and is_black values default to 0 through optLong and
                        // optInt.
                        commentConfig.setIsBlack(data_obj.optInt("is_black"));
                        JSONArray jaList = data_obj.optJSONArray("list");
                        if (jaList != null) {
                            List<CommentBO> commentBOs = new ArrayList<>();
                            for (int i = 0; i < jaList.length(); ++i) {
                                // Inserting at index 0 reverses the server order: a list A, B, C
                                // becomes C, B, A.
                                commentBOs.add(0, MessageUtil.parseComment(jaList.optJSONObject(i)));
                            }
                            commentConfig.setComments(commentBOs);
                        }
                        setResultObject(commentConfig);
                    }
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Non-200 statuses and malformed JSON both end here with 2.
            return 2;
        }

    }

    /**
     * Fetches hot comments of a feed by page and limit; unlike CommentListMsg it keeps the server
     * order and reads neither count nor is_black.
     */
    public static final class CommentHotListMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String feedId;

        public int page;

        public int limit;

        /**
         * The protected constructor sets no callback and does not call build(). feedId, page and
         * limit stay null, 0 and 0 unless assigned, which gives the body
         * page=0&limit=0&feed_id=null.
         */
        protected CommentHotListMsg() {
            super(false);
        }

        @Override
        public String getBaseUrl() {

            return ServerAddressUtils.URL_HOST_API() + "/comment/gethot";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            // Values are appended without URL encoding, unlike the other messages in this class,
            // so feedId is sent verbatim.
            stringBuilder
                    .append("page=" + page)
                    .append("&limit=" + limit)
                    .append("&feed_id=" + feedId);
            return stringBuilder.toString().trim();
        }

        @Override
        public int onRawResultContent(String data) {
            // Empty or null replies return 2 before any JSON parsing.
            if (TextUtils.isEmpty(data)) {
                return 2;
            }
            try {
                JSONObject jo = new JSONObject(data);
                int status = jo.optInt("status");
                if (status == 200) {
                    JSONObject data_obj = jo.optJSONObject("data");
                    if (data_obj != null) {
                        CommentConfig commentConfig = new CommentConfig();
                        JSONArray jaList = data_obj.optJSONArray("list");
                        if (jaList != null) {
                            List<CommentBO> commentBOs = new ArrayList<>();

                            for (int i = 0; i < jaList.length(); ++i) {

                                // Appending keeps the server order, unlike the reversed order in
                                // CommentListMsg.
                                commentBOs.add(MessageUtil.parseComment(jaList.optJSONObject(i)));


                            }
                            commentConfig.setComments(commentBOs);
                        }

                        setResultObject(commentConfig);
                    }
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    //发布评论
    public static final class PublishCommentMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String mUserId;
        public String feedId;
        public String resourceId;
        public String mType;
        public String parentId;
        public String mContent;

        /**
         * @param publishFeedBO 发表评论对应的动态
         * @param parentId      父评论id
         */
        public PublishCommentMsg(FeedBO publishFeedBO, String parentId, String mContent, AsyncActionCallback cb) {
            super(true);
            // The author is the current account user, not a parameter; feed id, resource id and
            // type all come from the FeedBO.
            this.mUserId = AccountManager.getInst().getCurrentUserId();
            this.feedId = publishFeedBO.getFeedId();
            this.resourceId = publishFeedBO.getResourceId();
            // publishFeedBO and its getType() must be non-null, since both are dereferenced
            // directly.
            this.mType = publishFeedBO.getType().getValue();
            this.parentId = parentId;
            this.mContent = mContent;

            this.setCallback(cb);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/comment/add";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Each field is UTF-8 encoded, so content containing spaces or & cannot break the
                // form body: hi & bye is sent as content=hi+%26+bye.
                stringBuilder
                        .append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                        .append("&sid=" + URLEncoder.encode(resourceId + "", "UTF-8"))
                        .append("&type=" + URLEncoder.encode(mType + "", "UTF-8"))
                        .append("&pid=" + URLEncoder.encode(parentId + "", "UTF-8"))
                        .append("&content=" + URLEncoder.encode(mContent + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public int onRawResultContent(String data) {
            try {
                JSONObject jo = new JSONObject(data);
                int status = jo.optInt("status");
                if (status == 200) {
                    // On success the result object is the cid string read from data.
                    setResultObject(jo.optJSONObject("data").optString("cid"));
                    return 1;
                }
                // Status 400 is reported separately as 4, so callers can tell it apart from the
                // general failure code 2.
                if (status == 400) {
                    return 4;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    //删除评论
    public static final class DeleteCommentMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String mUserId;
        public String feedId;
        public String commentId;

        public DeleteCommentMsg(String fid, String cid, AsyncActionCallback cb) {
            super(true);
            // The user id again comes from the current account; only the feed and comment ids are
            // passed in.
            this.mUserId = AccountManager.getInst().getCurrentUserId();
            this.feedId = fid;
            this.commentId = cid;
            this.setCallback(cb);

            build();

        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/comment/del";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // The comment id is sent as comment_id here, not as cid as in the list request.
                stringBuilder
                        .append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                        .append("&comment_id=" + URLEncoder.encode(commentId + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }


            return stringBuilder.toString().trim();
        }

        @Override
        public int onRawResultContent(String data) {
            try {
                // Only status is read and no result object is set, so callers receive just the
                // code 1, 4 or 2.
                JSONObject jsonObjectFeed = new JSONObject(data);
                int status = jsonObjectFeed.optInt("status");
                if (status == 200) {
                    return 1;
                }
                if (status == 400) {
                    return 4;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;

        }

    }
}
