/*
 * Groups the feed-related HTTP request messages, each a nested subclass of the session message
 * base that stores its constructor arguments in fields, registers the callback and calls build()
 * once the fields are assigned. Each message gives an endpoint path on the API host through
 * getBaseUrl, a URL-encoded form body through getPostTextParam and a null query map, then parses
 * the JSON reply in onRawResultContent. Parsing checks the top-level status, turns feed items into
 * FeedBO objects via MessageUtil.parseFeed, stores them with setResultObject and returns an int
 * code: 1 for status 200, 4 for status 400 in FeedInfoMsg, and 2 for other statuses or unparsable
 * JSON.
 */
package com.app.dynamic.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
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

public class FeedMessage {

    /**
     * Requests one page of the /feed/getlist feed for a user and, on success, fills a Result with
     * the page's feeds, the total count, the next-page flag and the expire value.
     */
    public static final class ProfileFeedMsg extends SessionManager.BaseSessionHttpMsg2{

        public String userId;
        public int startIndex;
        public int pageSize;
        public int commentCount;

        /**
         * commentCount is fixed at 10 rather than taken from the caller, and batching is enabled
         * before build() runs.
         */
        public ProfileFeedMsg(String userId,  int startIndex , int pageSize, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.userId=userId;
            this.startIndex=startIndex;
            this.pageSize=pageSize;
            commentCount = 10;
            setCallback(paramIAsyncActionCallback);
            setCanBatch(true);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/feed/getlist";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Produces the uid, start, limit and commentNum pairs; for userId "u1", startIndex
                // 0 and pageSize 20 the body is uid=u1&start=0&limit=20&commentNum=10.
                stringBuilder
                        .append("uid="+ URLEncoder.encode(userId, "UTF-8"))
                        .append("&start="+URLEncoder.encode(startIndex+"", "UTF-8"))
                        .append("&limit="+URLEncoder.encode(pageSize+"", "UTF-8"))
                        .append("&commentNum="+URLEncoder.encode(commentCount+"", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch only
                // satisfies the checked exception; if it ran, an empty body would be sent.
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            // No query parameters; every value travels in the POST body.
            return null;
        }

        @Override
        public final int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                // optInt yields 0 when status is absent or not convertible to a number, which
                // falls through to the failure code 2.
                int status = jsonObject.optInt("status");
                if(status == 200){

                    Result result = new Result();

                    JSONObject data = jsonObject.optJSONObject("data");
                    // A 200 reply without a data object still returns 1 but sets no result object.
                    if(data != null){

                        int insExpire =  data.optInt("insExpire");

                        // isshowoff defaults to 0 and is stored against the current account's id,
                        // not against userId, so loading any user's list updates the switch of
                        // whoever is logged in.
                        int showOut = data.optInt("isshowoff",0);
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setSwitchStatus(AccountManager.getInst().getCurrentUserId(), showOut);


                        int count = data.optInt("count");
                        // Any positive hasnext counts as true; 0 or a missing key means there is
                        // no further page.
                        boolean hasNext = data.optInt("hasnext")>0?true:false;

                        JSONArray jsonArray = data.optJSONArray("list");

                        List<FeedBO> mList = new ArrayList<>();
                        if(jsonArray != null){
                            for(int i =0; i < jsonArray.length(); i++){
                                JSONObject jitem = jsonArray.optJSONObject(i);
                                if(jitem != null){
                                    // Entries that are not objects, or for which parseFeed returns
                                    // null, are skipped, so the list can be shorter than the raw
                                    // array; each kept feed also carries the page total through
                                    // setCount.
                                    FeedBO item = MessageUtil.parseFeed(jitem);
                                    if(item != null){
                                        item.setCount(count);
                                        mList.add(item);
                                    }
                                }
                            }
                        }
                        // insExpire defaults to 0 when the key is absent.
                        result.expire = insExpire;
                        result.count = count;
                        result.hasNext = hasNext;
                        result.mFeedBoList.addAll(mList);

                        this.setResultObject(result);
                    }

                    return 1;

                }else{
                    return 2;
                }

            } catch (JSONException e) {
                // A body that is not valid JSON is reported as failure 2 instead of being thrown
                // to the caller.
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Requests a page from /feed/getline with the same paging parameters as ProfileFeedMsg plus
     * two fixed ones; its Result holds only the feed list, each feed tagged with the reply's rid.
     */
    public static final class FollowFeedMsg extends SessionManager.BaseSessionHttpMsg2{

        public String userId;
        public int startIndex;
        public int pageSize;
        public int commentCount;

        /**
         * Same setup as ProfileFeedMsg, including the fixed commentCount of 10 and enabled
         * batching.
         */
        public FollowFeedMsg(String userId,  int startIndex , int pageSize, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.userId=userId;
            this.startIndex=startIndex;
            this.pageSize=pageSize;
            commentCount = 10;
            setCallback(paramIAsyncActionCallback);
            setCanBatch(true);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/feed/getline";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // pid and posid are constant values; for startIndex 20 and pageSize 20 the body
                // ends start=20&limit=20&commentNum=10&pid=8&posid=8014.
                stringBuilder
                        .append("uid="+ URLEncoder.encode(userId, "UTF-8"))
                        .append("&start="+URLEncoder.encode(startIndex+"", "UTF-8"))
                        .append("&limit="+URLEncoder.encode(pageSize+"", "UTF-8"))
                        .append("&commentNum="+URLEncoder.encode(commentCount+"", "UTF-8"))
                        .append("&pid="+URLEncoder.encode("8", "UTF-8"))
                        .append("&posid="+URLEncoder.encode("8014", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public final int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                int status = jsonObject.optInt("status");
                if(status == 200){

                    Result result = new Result();

                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null){

                        // rid is read once per reply and copied onto every parsed feed; a missing
                        // rid gives each feed an empty string.
                        String rid = data.optString("rid");
                        JSONArray jsonArray = data.optJSONArray("list");
                        List<FeedBO> mList = new ArrayList<>();
                        if(jsonArray != null){
                            for(int i =0; i < jsonArray.length(); i++){
                                JSONObject jitem = jsonArray.optJSONObject(i);
                                if(jitem != null){
                                    FeedBO item = MessageUtil.parseFeed(jitem);
                                    if(item != null){
                                        item.setRid(rid);
                                        mList.add(item);
                                    }
                                }
                            }
                        }
                        // count, hasNext and expire stay at their defaults of 0, false and 0, so
                        // callers of this message get no paging information from the Result.
                        result.mFeedBoList.addAll(mList);
                        this.setResultObject(result);
                    }

                    return 1;

                }else{
                    return 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Looks up one short-video feed by video id; unlike the list messages, its reply is read from
     * top-level keys rather than a data object.
     */
    public static final class FeedByVidMsg extends SessionManager.BaseSessionHttpMsg2{

        public String videoId;

        public FeedByVidMsg(String videoId, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.videoId = videoId;
            setCallback(paramIAsyncActionCallback);
            // This message does not enable batching.
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/video/getVideoFeedInfo";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // The body is the single vid pair, so videoId "abc" gives &vid=abc.
                stringBuilder.append("&vid="+ URLEncoder.encode(videoId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public final int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                int status = jsonObject.optInt("status");
                if(status == 200){

                    // Absent keys become empty strings, and the type is set to SHORT_VIDEO
                    // whatever the reply contains.
                    FeedBO feedBO = new FeedBO();
                    feedBO.setFeedId(jsonObject.optString("feed_id"));
                    feedBO.setFeedCoverUrl(jsonObject.optString("url"));
                    feedBO.setFeedPlaybackUrl(jsonObject.optString("video_source"));
                    feedBO.setType(FeedBO.FeedType.SHORT_VIDEO);
                    this.setResultObject(feedBO);

                    return 1;

                }else{
                    return 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Deletes a feed; the outcome is reported only through the return code, and no result object
     * is set.
     */
    public static final class DeleteFeedMsg extends SessionManager.BaseSessionHttpMsg2{

        public String userId;
        public String feedId;
        public String videoId;

        public DeleteFeedMsg(String userId, String feedId, String videoId, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.userId=userId;
            this.feedId=feedId;
            this.videoId=videoId;
            setCallback(paramIAsyncActionCallback);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/feed/del";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();

            try {

                // feedId+"" turns a null feed id into the literal text null before encoding.
                stringBuilder
                        .append("uid="+ URLEncoder.encode(userId, "UTF-8"))
                        .append("&feed_id="+URLEncoder.encode(feedId+"", "UTF-8"));
                // vid is optional: it is appended only for a non-empty videoId, so a null or empty
                // id sends uid and feed_id alone.
                if(!TextUtils.isEmpty(videoId)){
                    stringBuilder
                            .append("&vid="+URLEncoder.encode(videoId, "UTF-8"));
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return stringBuilder.toString().trim();
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public final int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                int status = jsonObject.optInt("status");
                // Only the status is checked; the rest of the reply is ignored.
                if(status == 200){
                    return 1;
                }else{
                    return 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Fetches a single feed's details by id and type, and is the only message in this class that
     * separates status 400 (code 4) from other failures.
     */
    public static final class FeedInfoMsg extends SessionManager.BaseSessionHttpMsg2{

        public String userId;
        public String sessionId;
        public String feedId;
        public String feedType;

        public FeedInfoMsg(String userId, String sessionId, String feedId, String feedType, AsyncActionCallback paramIAsyncActionCallback){
            super(true);
            this.userId=userId;
            this.sessionId=sessionId;
            this.feedId=feedId;
            this.feedType=feedType;
            setCallback(paramIAsyncActionCallback);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/feed/getinfo";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // sessionId, feedId and feedType are concatenated with "" so null values are sent
                // as the text null; for u1, s1, f1 and type 2 the body is
                // uid=u1&sid=s1&feed_id=f1&type=2.
                stringBuilder
                        .append("uid="+ URLEncoder.encode(userId, "UTF-8"))
                        .append("&sid="+URLEncoder.encode(sessionId+"", "UTF-8"))
                        .append("&feed_id="+URLEncoder.encode(feedId+"", "UTF-8"))
                        .append("&type="+URLEncoder.encode(feedType+"", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return stringBuilder.toString().trim();
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public final int onRawResultContent(String rawContent) {
            try {
                JSONObject jsonObject = new JSONObject(rawContent);
                int status = jsonObject.optInt("status");
                if(status == 200){
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null){
                        // The feed sits under data.list as an object, not an array; if either
                        // level is missing the call still returns 1 without setting a result.
                        JSONObject jobject = data.optJSONObject("list");
                        if(jobject != null){
                            FeedBO item = MessageUtil.parseFeed(jobject);
                            this.setResultObject(item);
                        }
                    }
                    return 1;
                }else if(status == 400){
                    return 4;
                }else{
                    return 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }



    /**
     * Mutable holder filled by the list messages; both lists start empty, so callers can iterate
     * them without null checks even when nothing was parsed.
     */
    public static class Result{

        /**
         * 未绑定
         */
        public static final int INS_NOT_BIND = 3001;

        public static final int INS_TOKEN_EXPIRE_INVALID = 1;

        public static final int INS_TOKEN_EXPIRE_VALID = 0;

        /**
         * 总数
         */
        public int count;
        /**
         * INS过期时间
         */
        public int expire;
        /**
         * 是否有更多
         */
        public boolean hasNext;
        public String  lastTime;
        /**
         * 是否有未读数据
         */
        public boolean unread;
        /**
         * 其他对象
         */
        public Object mExtraObj;

        /**
         * 动态BO列表
         */
        public List<FeedBO> mFeedBoList = new ArrayList<>();

        /**
         * 用户BO列表
         */
        public List<UserBO> mUserBoList = new ArrayList<>();
    }
}
