/*
 * Builds the HTTP requests for the feed endpoints and turns their JSON replies into feed objects.
 * Each nested type extends the session HTTP message base and supplies three things: an endpoint
 * under the server base URL, a URL-encoded query string from getSignParams, and a parseResponse
 * that maps the reply's status to an int code (1 on the success path, 2 on error, 4 for a 400 from
 * the feed-info call) and passes the parsed object to setResult. The list requests wrap their
 * feeds in Result, and the single-feed requests pass a bare FeedBO. The public constructors assign
 * every field, set the callback and call build() last, while FeedByVidMsg and DeleteFeedMsg leave
 * their fields to be assigned by the caller.
 */
package com.cmcm.dynamic.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.UserBO;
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

/**
 * Has no state of its own; it only groups the nested request types, which share no fields with one
 * another.
 */
public class FeedMessage {
    /**
     * Return value of the list requests: FollowFeedMsg fills only feedList, and ProfileFeedMsg
     * also fills expire, count and hasNext.
     */
    public static class Result{
        /**
         * Copied from the reply's "insExpire" field; it stays 0 when that field is missing.
         */
        public int expire;
        public int count;
        public boolean hasNext;
        public String resourceId;
        /**
         * Created empty so that parsers can call addAll without a null check; it stays empty when
         * the reply has no usable list.
         */
        public List<FeedBO> feedList = new ArrayList<>();
        public List<UserBO> userList = new ArrayList<>();
    }

    /**
     * Fetches one feed by uid, sid, feed id and type, and yields a single FeedBO rather than a
     * Result.
     */
    public static final class FeedInfoMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        public String mResourceId;
        public String feedId;
        public String mType;

        /**
         * All four fields are assigned before build() is called, and the callback is set before
         * that as well.
         */
        public FeedInfoMsg(String userId, String mResourceId, String feedId, String mType, AsyncActionCallback
                callback) {
            super(true);
            this.mUserId = userId;
            this.mResourceId = mResourceId;
            this.feedId = feedId;
            this.mType = mType;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            // The path is appended to the configurable server base URL, so switching servers
            // changes every request in this file at once.
            return ServerAddressUtils.getServerBaseUrl() + "/feed/getinfo";
        }

        @Override
        public Map<String, String> getParams() {
            // Returns no separate parameter map; every request value is carried in the string that
            // getSignParams builds.
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                // uid is passed to URLEncoder.encode as it stands, so mUserId must not be null
                // here.
                sb.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"));
                // Prefixing "" turns a null field into the text "null" instead of throwing, so
                // sid, feed_id and type are always present in the query.
                sb.append("&sid=" + URLEncoder.encode("" + mResourceId, "UTF-8"));
                sb.append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"));
                sb.append("&type=" + URLEncoder.encode("" + mType, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String result) {
            try {
                FeedBO bo = null;
                JSONObject json = new JSONObject(result);
                // optInt also accepts a numeric string such as "200", and it yields 0 for a
                // missing or non-numeric status, which then falls through to the code-2 branch.
                int status = json.optInt("status");
                if (status == 200) {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        // Here "list" is read as a single object holding one feed, not as an array
                        // as it is in the list requests.
                        JSONObject userlist = data.optJSONObject("list");
                        if(userlist != null) {
                            bo = MessageUtil.parseFeed(userlist);
                            // The FeedBO goes to setResult as is; when data or list is missing, no
                            // result is set at all.
                            setResult(bo);
                        }
                    }
                } else if (status == 400) {
                    // A 400 status gets its own code 4 so that callers can tell it apart from
                    // other failures, which all return 2.
                    return 4;
                } else {
                    return 2;
                }
                // Code 1 is returned for any 200 status, even when no feed could be read and
                // setResult was never called.
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Looks up a short-video feed by video id and builds a FeedBO directly from the top-level
     * fields of the reply.
     */
    public static final class FeedByVidMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String vid;

        /**
         * The constructor sets no fields and no callback; vid has to be assigned before
         * getSignParams runs, because that method encodes vid without a null check.
         */
        protected FeedByVidMsg() {
            super(false);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/video/getVideoFeedInfo";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("&vid=" + URLEncoder.encode(vid, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String result) {
            try {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 200) {
                    FeedBO bo = new FeedBO();
                    // Unlike the other parsers, this one reads feed_id, url and video_source from
                    // the root of the reply, not from a data object.
                    bo.setFeedId(json.optString("feed_id"));
                    // The reply's "url" is stored as the video capture, and the type is forced to
                    // SHORT_VIDEO whatever the server sends.
                    bo.setVideoCapture(json.optString("url"));
                    bo.setVideoSource(json.optString("video_source"));
                    bo.setType(FeedBO.FeedType.SHORT_VIDEO);

                    setResult(bo);
                } else{
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Pages through the timeline feed of the given user and yields a Result whose feedList is
     * filled and tagged with the reply's recommend id.
     */
    public static final class FollowFeedMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        public int start;
        public int limit;
        public int commentNum;
        // Sample response body of the getline request
        public String sampleResponse = "{\n" +
                "    \"status\": \"200\",\n" +
                "    \"msg\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"list\": [\n" +
                "            {\n" +
                "                \"feed\": {\n" +
                "                    \"feed_id\": \"148913248846514209923703698560\",\n" +
                "                    \"uid\": \"738131192624578560\",\n" +
                "                    \"text\": \"\",\n" +
                "                    \"type\": \"SHORT_VIDEO\",\n" +
                "                    \"add_time\": \"3449\",\n" +
                "                    \"is_del\": \"FALSE\",\n" +
                "                    \"vid\": \"14891312044018878604\",\n" +
                "                    \"path\": \"http://media.example/yolo-14891312044018878604--20170310153330.m3u8\",\n" +
                "                    \"sid\": \"14891312044018878604\",\n" +
                "                    \"videolength\": \"1238\",\n" +
                "                    \"videocapture\": \"http://images.example/big/0f0f70c7160cce7337c27942e4e06a9c_icon.jpeg\",\n" +
                "                    \"shareurl\": \"http://share.example/media/play/?videoid=14891312044018878604&area=A_US&countryCode=CN\",\n" +
                "                    \"watchnumber\": \"57\",\n" +
                "                    \"level\": \"11\",\n" +
                "                    \"nickname\": \"sample_user_1\",\n" +
                "                    \"face\": \"http://images.example/small/0f0f70c7160cce7337c27942e4e06a9c_icon.jpeg\",\n" +
                "                    \"sex\": \"1\",\n" +
                "                    \"is_verified\": \"3\"\n" +
                "                },\n" +
                "                \"like\": {\n" +
                "                    \"count\": \"0\",\n" +
                "                    \"is_like\": \"0\",\n" +
                "                    \"list\": []\n" +
                "                },\n" +
                "                \"comment\": {\n" +
                "                    \"count\": \"0\",\n" +
                "                    \"list\": []\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"feed\": {\n" +
                "                    \"feed_id\": \"148905692311401309929175122480\",\n" +
                "                    \"uid\": \"733501884165652480\",\n" +
                "                    \"text\": \"ddhshzvbx休闲鞋韩版潮男装韩版修身休闲潮男装韩版修身休闲潮\",\n" +
                "                    \"type\": \"SHORT_VIDEO\",\n" +
                "                    \"add_time\": \"79014\",\n" +
                "                    \"is_del\": \"FALSE\",\n" +
                "                    \"vid\": \"14890446635682805556\",\n" +
                "                    \"path\": \"http://media.example/yolo-14890446635682805556--20170309172000.m3u8\",\n" +
                "                    \"sid\": \"14890446635682805556\",\n" +
                "                    \"videolength\": \"5718\",\n" +
                "                    \"videocapture\": \"http://images.example/big/cover-f7ae67514e84970eba03387a1e5fdedb_icon.jpeg\",\n" +
                "                    \"shareurl\": \"http://share.example/media/play/?videoid=14890446635682805556&area=A_US&countryCode=CN\",\n" +
                "                    \"watchnumber\": \"325\",\n" +
                "                    \"level\": \"97\",\n" +
                "                    \"nickname\": \"sample_user_2\",\n" +
                "                    \"face\": \"http://images.example/small/7ae23c6e38200150594d42e9fe3449fc_icon.jpeg\",\n" +
                "                    \"sex\": \"0\",\n" +
                "                    \"is_verified\": \"3\"\n" +
                "                },\n" +
                "                \"like\": {\n" +
                "                    \"count\": \"0\",\n" +
                "                    \"is_like\": \"0\",\n" +
                "                    \"list\": []\n" +
                "                },\n" +
                "                \"comment\": {\n" +
                "                    \"count\": \"0\",\n" +
                "                    \"list\": []\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"feed\": {\n" +
                "                    \"feed_id\": \"148904709531605609921186700592\",\n" +
                "                    \"uid\": \"810614269678190592\",\n" +
                "                    \"text\": \"\",\n" +
                "                    \"type\": \"SHORT_VIDEO\",\n" +
                "                    \"add_time\": \"88842\",\n" +
                "                    \"is_del\": \"FALSE\",\n" +
                "                    \"vid\": \"14890451712089527085\",\n" +
                "                    \"path\": \"http://media.example/yolo-14890451712089527085--20170309153938.m3u8\",\n" +
                "                    \"sid\": \"14890451712089527085\",\n" +
                "                    \"videolength\": \"1917\",\n" +
                "                    \"videocapture\": \"http://images.example/big/cover-6d7a089568fef6281f6b9112a7aa5b54_icon.jpeg\",\n" +
                "                    \"shareurl\": \"http://share.example/media/play/?videoid=14890451712089527085&area=A_US&countryCode=US\",\n" +
                "                    \"watchnumber\": \"67\",\n" +
                "                    \"level\": \"50\",\n" +
                "                    \"nickname\": \"sample_user_3\",\n" +
                "                    \"face\": \"http://images.example/small/2b635acfadee39c8aa4e8be76f0a10ca_icon.jpeg\",\n" +
                "                    \"sex\": \"1\",\n" +
                "                    \"is_verified\": \"8\"\n" +
                "                },\n" +
                "                \"like\": {\n" +
                "                    \"count\": \"1\",\n" +
                "                    \"is_like\": \"0\",\n" +
                "                    \"list\": [\n" +
                "                        {\n" +
                "                            \"pubtime\": \"1489125021\",\n" +
                "                            \"nickname\": \"sample_user_4\",\n" +
                "                            \"face\": \"http://images.example/small/054d9a21dc2586ed1ad38f271e723719_icon.jpeg\",\n" +
                "                            \"is_verified\": \"0\",\n" +
                "                            \"uid\": \"808048898488008704\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"comment\": {\n" +
                "                    \"count\": \"0\",\n" +
                "                    \"list\": []\n" +
                "                }\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";

        /**
         * commentNum is fixed at 10 rather than taken from the caller, and the request is marked
         * as batchable before build() is called.
         */
        public FollowFeedMsg(String userId, int start, int limit, AsyncActionCallback callback) {
            super(true);
            this.mUserId = userId;
            this.start = start;
            this.limit = limit;
            this.commentNum = 10;
            setCallback(callback);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/feed/getline";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                // For userId "u1", start 0 and limit 20, this builds
                // "uid=u1&start=0&limit=20&commentNum=10&pid=8&posid=8014".
                sb.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&start=" + URLEncoder.encode("" + start, "UTF-8"))
                        .append("&limit=" + URLEncoder.encode("" + limit, "UTF-8"))
                        .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"))
                        .append("&pid=" + URLEncoder.encode("8", "UTF-8"))
                        .append("&posid=" + URLEncoder.encode("8014", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String result) {
            try {
                // Holds the parsed feeds in response order before they are copied into the Result.
                List<FeedBO> list = new ArrayList<>();
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 200) {
                    Result result2 = new Result();
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        // optString yields "" when "rid" is absent, so every feed then receives an
                        // empty recommend id.
                        String rid = data.optString("rid");
                        JSONArray feedlist = data.optJSONArray("list");
                        if(feedlist != null) {
                            for (int i = 0; i < feedlist.length(); ++i) {
                                JSONObject feedJson = feedlist.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, and feeds that
                                // parseFeed returns as null are dropped, so the list can be
                                // shorter than the array.
                                if (feedJson == null) {
                                    continue;
                                }

                                FeedBO feed = MessageUtil.parseFeed(feedJson);
                                if(feed != null) {
                                    // Each feed on the page gets the same page-level rid, so later
                                    // actions on that feed can carry it.
                                    feed.setRecommendId(rid);
                                    list.add(feed);
                                }
                            }
                        }
                        // This runs even when "list" is missing, which leaves an empty feedList in
                        // a Result that is still passed to setResult.
                        result2.feedList.addAll(list);
                        setResult(result2);
                    }
                } else{
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Pages through the feeds on the given user's profile. Besides the feeds, it carries paging
     * data (count, hasNext) and an expiry value, and it stores a function switch taken from the
     * reply.
     */
    public static final class ProfileFeedMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        public int start;
        public int limit;
        public int commentNum;

        /**
         * This constructor is shaped like the FollowFeedMsg one: commentNum is fixed at 10 and the
         * request is batchable.
         */
        public ProfileFeedMsg(String userId, int start, int limit, AsyncActionCallback callback) {
            super(true);
            this.mUserId = userId;
            this.start = start;
            this.limit = limit;
            this.commentNum = 10;
            setCallback(callback);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/feed/getlist";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"))
                        .append("&start=" + URLEncoder.encode("" + start, "UTF-8"))
                        .append("&limit=" + URLEncoder.encode("" + limit, "UTF-8"))
                        .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String result) {
            try {
                List<FeedBO> list = new ArrayList<>();
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 200) {
                    Result result2 = new Result();
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        // "insExpire" is read from data and later copied into Result.expire, and
                        // it defaults to 0.
                        int expire = data.optInt("insExpire");
                        int isShowoff = data.optInt("isshowoff", 0);
                        // The switch is stored under the logged-in account's uid from
                        // AccountManager, not under mUserId, so viewing someone else's profile
                        // still updates the current account's switch; a missing "isshowoff" stores
                        // 0.
                        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setUserFunctionSwitch(AccountManager.getInstance().getUid(), isShowoff);

                        int count = data.optInt("count");
                        // Any positive "hasnext" counts as true: 1 gives true, while 0 or a
                        // missing field gives false.
                        boolean hasNext = data.optInt("hasnext") > 0;

                        JSONArray feedlist = data.optJSONArray("list");
                        if(feedlist != null) {
                            for (int i = 0; i < feedlist.length(); ++i) {
                                JSONObject feedJson = feedlist.optJSONObject(i);
                                if (feedJson == null) {
                                    continue;
                                }

                                FeedBO feed = MessageUtil.parseFeed(feedJson);
                                if(feed != null) {
                                    // The page-level count is stamped onto every feed, so each
                                    // item can show the total without the Result.
                                    feed.setCount(count);
                                    list.add(feed);
                                }
                            }
                        }

                        // These fields are filled only when data is present; otherwise no Result
                        // is set, although 1 is still returned.
                        result2.expire = expire;
                        result2.count = count;
                        result2.hasNext = hasNext;
                        result2.feedList.addAll(list);
                        setResult(result2);
                    }
                } else{
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Deletes one feed; the caller sets mUserId, feedId and optionally vid after construction,
     * because the constructor assigns nothing.
     */
    public static final class DeleteFeedMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        public String feedId;
        public String vid;

        protected DeleteFeedMsg() {
            super(false);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/feed/del";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("uid=" + URLEncoder.encode(mUserId, "UTF-8"));
                sb.append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"));
                // vid is added only when it is non-empty. For example, with vid null the query is
                // "uid=u1&feed_id=f1" and has no vid parameter.
                if(!TextUtils.isEmpty(vid)) {
                    sb.append("&vid=" + URLEncoder.encode(vid, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String result) {
            try {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                // Only the status is checked, and the reply body is never passed to setResult.
                if (status != 200) {
                    return 2;
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }
}
