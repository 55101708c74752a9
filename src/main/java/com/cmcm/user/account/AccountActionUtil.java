/*
 * Builds and sends account-related HTTP requests. The static helpers in AccountActionUtil either
 * wrap their arguments in a message object and pass it to HttpManager, or delegate to
 * AccountActionSdkUtil for SDK-side anchor queries. Each nested message class supplies its
 * endpoint through getBaseUrl, its query fields through getParams and an optional signature string
 * through getSignParams. It turns the reply into a result object in parseResponse, which stores
 * that object with setResult and returns 1, or returns 2 when it cannot. Constructors that call
 * build do so as their last step, after every field they depend on is set; the remaining classes
 * are plain holders for parsed search, recommendation and appeal data.
 */
package com.cmcm.user.account;

import android.text.TextUtils;

import app.kit.user.level.LevelProfileCallback;
import app.kit.user.level.LevelUpdateTask;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.live.utils.UTCTimeHelper;
import com.cmcm.user.message.SearchFriendMsg;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.torrovex.cmvideo.chat.request.param.RequestTopContributeList;
import com.torrovex.money.util.Base64;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActionUtil {

    /**
     * Type 1 selects the getFollowerListShip endpoint and 2 the getFollowingListShip endpoint; any
     * other value makes FollowListMessage.getBaseUrl throw IllegalArgumentException instead of
     * producing a URL.
     */
    public static void getFollowList(int type, String accessToken, int pageIndex, int pageSize, AsyncActionCallback callback) {
        FollowListMessage msg = new FollowListMessage(type, accessToken, pageIndex, pageSize, callback);
        HttpManager.getInstance().send(msg);
    }
    /**
     * No HttpManager message is built here; the SDK helper is called directly with the callback
     * and token in the same order.
     */
    public static void querySdkAccount(AsyncActionCallback callback, String token){
            AccountActionSdkUtil.queryCurrentAnchorInfo(callback, token);
    }

    /**
     * Uses the three-argument GetProfileMessage constructor, so vid, sceneId and mAppId stay null
     * and the request carries no videoid, scene_id or app_id parameter.
     */
    public static void getUserProfile(String uid, int reason, AsyncActionCallback callback) {
        GetProfileMessage msg = new GetProfileMessage(uid, reason, callback);
        HttpManager.getInstance().send(msg);
    }

    public static void notifyLiveEnd(String userid, String videoId, AsyncActionCallback callback) {
        NotifyLiveEndMessage message = new NotifyLiveEndMessage(userid, videoId, callback);
        HttpManager.getInstance().send(message);
    }

    public static void queryFollowText(AsyncActionCallback callback) {
        QueryFollowTextMessage msg = new QueryFollowTextMessage(callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * An empty string goes in as the second argument of queryAnchorInfo and extra is forwarded
     * last; updateUserLevel calls this with the SDK account token as extra.
     */
    public static void querySdkProfile(String uid, AsyncActionCallback callback, String extra){
        AccountActionSdkUtil.queryAnchorInfo(uid, "", callback, extra);
    }

    public static void sendSdkRequest(String uid, String countryCode, String fans, AsyncActionCallback asyncActionCallback, String sdkAccountToken){
        AccountActionSdkUtil.queryAnchorInfoByDate(uid, countryCode, fans, asyncActionCallback, sdkAccountToken);
    }

    /**
     * Hits the same profile endpoint as getUserProfile, but scene_id and app_id are added to the
     * query when they are non-empty.
     */
    public static void getProfileWithApp(String uid, int reason, String scene_id, String appId, AsyncActionCallback callback) {
        GetProfileMessage msg = new GetProfileMessage(uid, reason, scene_id, appId, callback);
        HttpManager.getInstance().send(msg);
    }

    public static void searchFriends(String keyWord, String tuid, int page, int pageSize, AsyncActionCallback callback) {
        SearchFriendMsg msg = new SearchFriendMsg(keyWord, tuid, page, pageSize, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Unlike the other helpers, fills a RequestTopContributeList by key. Page numbers go in as
     * decimal strings, so pageIndex 3 becomes "3". pack is called only after all three puts and
     * before the request is sent.
     */
    public static void getTopContributors(String hostId, int pageIndex, int pageSize, String fromElement, AsyncActionCallback callback) {
        RequestTopContributeList request = new RequestTopContributeList(fromElement, callback);
        request.put("hostid", hostId);
        request.put("page", pageIndex + "");
        request.put("pagesize", pageSize + "");
        request.pack();
        HttpManager.getInstance().send(request);
    }

    public static void editProfile(AccountInfo info, AsyncActionCallback callback) {
        EditProfileMessage msg = new EditProfileMessage(info, callback);
        HttpManager.getInstance().send(msg);
    }


    /**
     * Applies a level change to the current account only when the new level is higher than the
     * stored one. No logged-in account, or an equal or lower level, leaves everything untouched
     * and sends nothing. For example, a stored level of 5 with level 6 copies the experience
     * fields and right, posts a LevelUpdateTask and refetches the profile, while level 5 again
     * does nothing.
     */
    public static void updateUserLevel(int level, long curExp, long levelStartExp, long nextExp, String right, String sdkAccountToken) {
        AccountInfo info = AccountManager.getInstance().getCurrentAccount();
        if (info != null && info.mUserLevel < level) {
            info.mUserLevel = level;
            info.curExp = curExp;
            info.levelStartExp = levelStartExp;
            info.nextExp = nextExp;
            info.setLevelRight(right);
            // The level work runs on the background thread, and the profile below is requested
            // from the SDK for the logged-in uid, with LevelProfileCallback receiving the reply.
            BackgroundThread.post(new LevelUpdateTask());
            //直接去sdk拿
            querySdkProfile(AccountManager.getInstance().getUid(), new LevelProfileCallback(), sdkAccountToken);
        }
    }
    public static class TagSpecialDescription {
       public String vid;
       public String uid;
       public int type;
       public String name;
       public String url;
    }

    public static class SearchUserInfo {
        public String userid;
        public String nickName;
        public String faceUrl;

        public int sex;
        public int level;

        public String country;
        public boolean online;
        public int is_verified;
        public int followers;
        public int rank;
        public int praise;
        public int anchorLevel;
    }

    /**
     * keyword starts as an empty string rather than null, while the three lists stay null until
     * something assigns them.
     */
    public static class SearchResult {
        public String keyword = "";
        public List<SearchUserInfo> users;
        public List<TagSpecialDescription> tags;
        public List<VideoDataInfo> videos;
        public int nextPage;
        public String description;
        public int type;
    }

    public static class SystemMessageItem {
    }

    /**
     * Requests a user's replay videos by userid with page_size and page_index. The protected
     * constructor only passes false to the base class and, unlike the classes further down,
     * neither sets a callback nor calls build.
     */
    public static class QueryReplayVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int pageIndex;
        public int pageSize;
        public String mUid;

        protected QueryReplayVideoListMessage() {
            super(false);
        }

        @Override
        public int parseResponse(String responseBody) {
            // A body that is not JSON and a null result from parseResult are reported as 2; a
            // non-200 status and a bad data block both reach it as null.
            try {
                Result result = parseResult(new JSONObject(responseBody));
                setResult(result);
                return result == null ? 2 : 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("userid", mUid);
            map.put("page_size", pageSize + "");
            map.put("page_index", pageIndex + "");
            return map;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/live/getreplayvideos";
        }

        /**
         * Returns null when status is not 200 or a required field is missing or of the wrong JSON
         * type. Otherwise it returns a Result whose videos list stays null when video_info is
         * empty, and any entry that VideoDataInfo.parse turns into null is dropped. For example,
         * three entries of which one fails to parse give a list of two.
         */
        public final Result parseResult(JSONObject json) {
            try {
                if (json.getInt("status") != 200) {
                    return null;
                }
                JSONObject jsonData = (JSONObject) json.get("data");
                Result result = new Result();
                // recordSaveUserType is read from the top-level object, not from data, and falls
                // back to 0.
                result.recordSaveUserType = json.optInt("recordSaveUserType", 0);
                // The server clock is synced from data.time before any video is parsed, so a
                // missing time aborts the whole parse with null and no videos are kept.
                UTCTimeHelper.syncServerTime(jsonData.getLong("time"));
                JSONArray jsonVideos = (JSONArray) jsonData.get("video_info");
                if (jsonVideos != null && jsonVideos.length() > 0) {
                    result.videos = new ArrayList<>();
                    for (int i = 0; i < jsonVideos.length(); ++i) {
                        VideoDataInfo info = VideoDataInfo.parse(jsonVideos.getJSONObject(i));
                        if (info != null) {
                            result.videos.add(info);
                        }
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public String getSignParams() {
            return null;
        }

        public static class Result {
            public List<VideoDataInfo> videos;
            public int recordSaveUserType;
        }
    }

    /**
     * Defaults mean an unparsed response reads as page 0, nothing to show and a null friends list;
     * parseResponse replaces friends with a list, possibly empty, whenever data is present.
     */
    public static class RecomendFriendsData {
        public int nextPage = 0;
        public int showNum = 0;
        public List<AnchorFriend> friends = null;
    }

    /**
     * Pages through recommended friends for userId, with the logged-in uid added as tuid. The
     * constructor, like the replay query, does not set a callback or call build.
     */
    public static class QueryRecommendMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int mType;
        public String userId;
        public int pageIndex;
        public int pageSize;

        protected QueryRecommendMessage() {
            super(false);

        }

        /**
         * Any body with a data object returns 1, even without a list, in which case friends is an
         * empty list and nextPage and showNum fall back to 0. A body that is not JSON or has no
         * data object returns 2 and sets no result.
         */
        @Override
        public int parseResponse(String responseBody) {
            try {

                JSONObject jsonBody = new JSONObject(responseBody);
                RecomendFriendsData data = new RecomendFriendsData();
                JSONObject jsonData = jsonBody.getJSONObject("data");
                if (jsonData != null) {
                    data.nextPage = jsonData.optInt("next_page");
                    data.showNum = jsonData.optInt("show_num");

                    JSONArray jsonFriends = jsonData.optJSONArray("list");
                    List<AnchorFriend> friends = new ArrayList<>();
                    if (jsonFriends != null) {
                        for (int i = 0; i < jsonFriends.length(); ++i) {
                            JSONObject jsonItem = jsonFriends.getJSONObject(i);
                            AnchorFriend friend = new AnchorFriend();
                            friend.account = parseAccountInfo(jsonItem);
                            // state becomes 1 when AccountInfo.isSpecialCode accepts the relation
                            // value just parsed into isRelation, and 0 otherwise.
                            if (AccountInfo.isSpecialCode(friend.account.isRelation)) {
                                friend.state = 1;
                            } else {
                                friend.state = 0;
                            }
                            friends.add(friend);
                        }
                    }
                    data.friends = friends;
                }
                setResult(data);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        /**
         * Every field is read with an opt getter, so a missing key yields an empty string or 0
         * rather than an exception.
         */
        public AccountInfo parseAccountInfo(JSONObject json) {
            AccountInfo account = new AccountInfo();

            account.uid = json.optString("uid");
            account.nickName = json.optString("nickname");
            account.follower = json.optInt("fans");

            account.faceUrl = json.optString("face");
            account.mUserLevel = json.optInt("level");
            // Online means status equals 0, so an entry with no status key also counts as online
            // because optInt returns 0.
            account.isOnline = json.optInt("status") == 0;
            account.isRelation = json.optInt("relation");
            account.is_verified = json.optInt("is_verified");
            return account;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            map.put("pagesize", pageSize + "");
            // tuid is always the logged-in uid from AccountManager and is sent alongside, not
            // instead of, the userId field.
            map.put("tuid", AccountManager.getInstance().getUid());
            map.put("userid", userId);
            map.put("type", mType + "");

            return map;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/follow/recommendGoodFriends";
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * Carries the appeal id and last time from the appeal reply, both kept as strings exactly as
     * the server sent them.
     */
    public static class UserAppealBo {
        public String appealId;
        public String lastTime;

        public void setAppealId(String appealId) {

            this.appealId = appealId;
        }

        public void setLastTime(String lastTime) {

            this.lastTime = lastTime;
        }

        public String getAppealId() {
            return appealId;
        }

    }

    /**
     * Posts a user appeal as a multipart body. The constructor stores the fields, creates a
     * boundary, builds the whole body including the poster images and only then calls build, so
     * boundary and body are fixed once construction ends.
     */
    public static class PostUserAppealInfo extends SessionManager.BaseSessionHttpMsg2 {
        public String mUid;
        public String email;
        public String appeal;
        public String lookText;
        public String mBoundary;
        public int mType;
        public int score;
        public int appealTag;

        public PostUserAppealInfo(AsyncActionCallback cb, String email, String appeal, String lookText, String uid, int appealTag, List<byte[]> posterList) {
            super(true);
            this.mCb = cb;
            this.email = email;
            this.appeal = appeal;
            this.lookText = lookText;
            this.mUid = uid;
            this.appealTag = appealTag;

            // mBoundary has to be assigned before buildBody runs, since every text and file part
            // reads it.
            mBoundary = createBoundary();
            setBoundary(mBoundary);

            setBody(buildBody(posterList));
            build();
        }

        /**
         * The boundary is "----" followed by the Base64 form of "abc" joined with the current time
         * in milliseconds.
         */
        public static String createBoundary() {
            String sb = "abc" + System.currentTimeMillis();
            String encodeStr = Base64.encode(sb.getBytes());
            return "----" + encodeStr;
        }

        /**
         * One text part is a newline, "--" and the boundary, the Content-Disposition line, an
         * empty line, then the value and a newline; lines are separated by a bare \n.
         */
        public static String buildTextPart(String boundary, String name, String text) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n").append("--").append(boundary).append("\n");
            sb.append("Content-Disposition: form-data; name=" + "\"" + name + "\"" + "\n\n");
            sb.append(text).append("\n");
            return sb.toString();
        }

        /**
         * Encodes the part header as text and appends the raw file bytes after it in a buffer
         * sized to exactly both, so array() returns the whole part. A 120-byte header with 2000
         * bytes of data gives 2120 bytes.
         */
        public static byte[] buildFilePart(String boundary, String name, byte[] data, String type, String filename) {
            String mDash = "\n--";
            String mEnd = "\n";
            String mNext = "\n\n";
            StringBuilder sb = new StringBuilder();
            sb.append(mDash).append(boundary).append(mEnd);
            sb.append("Content-Disposition: form-data; name=" + "\"" + name + "\"" + "; filename=" + "\"" + filename + "\"" + mEnd);
            sb.append("Content-Type" + ": " + type + mNext);

            byte[] bytes = sb.toString().getBytes();
            ByteBuffer bf = ByteBuffer.allocate(data.length + bytes.length);
            bf.put(bytes);
            bf.put(data);
            return bf.array();
        }

        /**
         * Text values are URL-encoded before they go into parts, and each poster becomes a JPEG
         * part named Poster0, Poster1 and so on, in list order. The body closes with two newlines,
         * "--", the boundary and a newline. The buffer is allocated from the summed part lengths,
         * so every part is put exactly once; two posters of 1000 and 1500 bytes add 2500 to
         * postLen, and an empty list adds nothing.
         */
        public final byte[] buildBody(List<byte[]> list) {
            byte[] uid = buildTextPart(mBoundary, "uid", URLEncoder.encode(mUid)).getBytes();
            byte[] email = buildTextPart(mBoundary, "email", URLEncoder.encode(this.email)).getBytes();
            byte[] looktext = buildTextPart(mBoundary, "looktext", URLEncoder.encode(this.lookText)).getBytes();
            byte[] appeal = buildTextPart(mBoundary, "appeal", URLEncoder.encode(this.appeal)).getBytes();
            byte[] appealTag = buildTextPart(mBoundary, "appeal_tag", URLEncoder.encode(String.valueOf(this.appealTag))).getBytes();

            int postLen = 0;
            List<byte[]> posters = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                byte[] posterBytes = buildFilePart(mBoundary, "Poster" + i, list.get(i), "image/jpeg", "Poster" + i + ".jpg");
                posters.add(posterBytes);
                postLen = postLen + posterBytes.length;
            }

            String sb = "\n\n" +
                    "--" +
                    mBoundary + "\n";

            byte[] end = sb.getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(uid.length + email.length + looktext.length + appeal.length + appealTag.length + postLen + end.length);
            buffer.put(uid);
            buffer.put(email);
            buffer.put(looktext);
            buffer.put(appeal);
            buffer.put(appealTag);
            for (int i = 0; i < posters.size(); i++) {
                buffer.put(posters.get(i));
            }
            buffer.put(end);
            return buffer.array();
        }

        @Override
        public Map<String, String> getParams() {
             return null;
        }

        /**
         * An empty body returns 2 without a result. A body with no data object leaves dataObject
         * null, and the exception that follows is caught below and also gives 2. A missing
         * appealid or lasttime becomes an empty string.
         */
        @Override
        public int parseResponse(String responseBody) {
            int ret;
            try {
                if(!responseBody.isEmpty()) {
                    JSONObject object = new JSONObject(responseBody);
                    JSONObject dataObject = object.optJSONObject("data");
                    UserAppealBo data = new UserAppealBo();
                    data.setAppealId(dataObject.optString("appealid"));
                    data.setLastTime(dataObject.optString("lasttime"));
                    setResult(data);
                    ret = 1;
                } else {
                    ret = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 2;
            }
            return ret;
        }

        /**
         * Signs uid, email, looktext and appeal as raw field values, not their URL-encoded form.
         * It adds type and score when mType is nonzero, or appeal_tag otherwise, then passes the
         * map to SignatureGen.buildQuery.
         */
        @Override
        public String getSignParams() {
            HashMap<String, String> signParamsMap = new HashMap<>();
            signParamsMap.put("uid", mUid);
            signParamsMap.put("email", email);
            signParamsMap.put("looktext", lookText);
            signParamsMap.put("appeal", appeal);
            if (mType != 0) {
                signParamsMap.put("type", String.valueOf(mType));
                signParamsMap.put("score", String.valueOf(score));
            }else {
                signParamsMap.put("appeal_tag", String.valueOf(appealTag));
            }
            return SignatureGen.buildQuery(signParamsMap);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/sns/userAppeal";
        }
    }

    public static class UserRelation {

    }

    /**
     * Private, so only code inside AccountActionUtil can create it, and the shown code does so
     * only in getFollowList.
     */
    private static class FollowListMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int mType;
        public String accessToken;
        public int pageIndex;
        public int pageSize;


        public FollowListMessage(int type, String accessToken, int pageIndex, int pageSize, AsyncActionCallback callback) {
            super(false);

            this.mType = type;
            this.accessToken = accessToken;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;

            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            StringBuilder sb = new StringBuilder();
            sb.append(ServerAddressUtils.getServerBaseUrl());
            sb.append("/follow/");

            // Only types 1 and 2 map to an endpoint; any other value throws here rather than
            // returning a URL.
            switch (mType) {
                case 1:
                    sb.append("getFollowerListShip");
                    break;
                case 2:
                    sb.append("getFollowingListShip");
                    break;
                default:
                    throw new IllegalArgumentException("bad type");
            }
            return sb.toString();
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();

            map.put("access_token", accessToken);
            map.put("page_size", pageSize + "");
            map.put("page_index", pageIndex + "");
            map.put("tuid", AccountManager.getInstance().getUid());

            return map;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        /**
         * data must be a JSON array. Entries that AnchorFriend.parse returns as null are skipped,
         * and an empty array still returns 1 with an empty list. Any JSON error returns 2 without
         * setting a result.
         */
        @Override
        public int parseResponse(String responseBody) {
            try {
                JSONObject json = new JSONObject(responseBody);
                List<AnchorFriend> list = new ArrayList<>();
                JSONArray jArray = json.getJSONArray("data");
                if (jArray != null) {
                    for (int index = 0; index < jArray.length(); ++index) {
                        JSONObject jObj = jArray.getJSONObject(index);
                        AnchorFriend friend = AnchorFriend.parse(jObj);
                        if (friend != null) {
                            list.add(friend);
                        }
                    }
                }
                setResult(list);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    static class NotifyLiveEndMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        public String mVid;

        public NotifyLiveEndMessage(String userId, String videoId, AsyncActionCallback callback) {
            super(false);
            mUserId = userId;
            mVid = videoId;
            setCallback(callback);
            build();
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("userid", mUserId);
            map.put("videoid", mVid);
            return map;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/live/upstreamend";
        }

        /**
         * Only the status field is read: 200 gives 1, any other status or an unparsable body gives
         * 2, and no result object is stored.
         */
        @Override
        public int parseResponse(String result) {
            int status;
            try {
                JSONObject json = new JSONObject(result);
                status = json.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        }

    }


    /**
     * All three constructors pass true to the base class, mark the message as batchable and call
     * build last. They differ only in which optional fields (vid, sceneId, mAppId) they fill in.
     */
    static class GetProfileMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String userId;
        public int mFrom;
        public String vid;
        public String sceneId;
        public String mAppId;

        public GetProfileMessage(String userId, int mFrom, AsyncActionCallback callback) {
            super(true);
            this.userId = userId;
            this.mFrom = mFrom;
            setCallback(callback);
            setCanBatch(true);
            build();
        }

        public GetProfileMessage(String userId, String vid, int mFrom ,AsyncActionCallback callback) {
            super(true);
            this.userId = userId;
            this.vid = vid;
            this.mFrom = mFrom;
            setCallback(callback);
            setCanBatch(true);
            build();
        }
        public GetProfileMessage(String userId, int mFrom ,String scene_id , String appId,AsyncActionCallback callback) {
            super(true);
            this.userId = userId;
            this.mFrom = mFrom;
            this.mAppId = appId;
            this.sceneId = scene_id;
            setCallback(callback);
            setCanBatch(true);
            build();
        }
        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/home/getprofile";
        }

        /**
         * The query always carries userid, from and tuid, plus videoid, scene_id and app_id only
         * when the matching field is non-empty.
         */
        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userId);
            map.put("from", mFrom + "");
            map.put("tuid", AccountManager.getInstance().getUid());
            if (!TextUtils.isEmpty(vid)) {
                map.put("videoid", vid);
            }
            if(!TextUtils.isEmpty(sceneId)){
                map.put("scene_id",sceneId);
            }
            if(!TextUtils.isEmpty(mAppId)){
                map.put("app_id", mAppId);
            }
            return map;
        }

        @Override
        public String getSignParams() {

            return null;
        }

        /**
         * setResult runs even when parsing yields null. ret becomes 1 only when
         * AccountInfo.parseAccountInfo returns an account, which is then flagged isRecommended
         * with badgeType 1.
         */
        @Override
        public int parseResponse(String responseBody) {
            int ret = 2;

            AccountInfo info = AccountInfo.parseAccountInfo(responseBody, 2);
            if (info != null) {
                info.isRecommended = true;
                info.badgeType = 1;
            }
            setResult(info);
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    JSONObject jsData = jsonObject.getJSONObject("data");
                    // isshowoff falls back to 0 when absent and is stored under the logged-in uid,
                    // not under userId. A JSON failure here is only logged and does not change
                    // ret.
                    int is_show = jsData.optInt("isshowoff",0);
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplicationContext())
                            .setUserFunctionSwitch(AccountManager.getInstance().getUid(), is_show);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (info != null) {
                AccountInfo current = AccountManager.getInstance().getCurrentAccount();
                // The fetched profile's country code is copied only into a current account that
                // has none, so an existing value is never overwritten.
                if(current != null && TextUtils.isEmpty(current.countryCode)) {
                    current.countryCode = info.countryCode;
                }
                ret = 1;
            }

            return ret;
        }
    }
}
