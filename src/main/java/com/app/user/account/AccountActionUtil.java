/*
 * Sends the account and social requests for the current user: each public static method builds one
 * request object and passes it to HttpManager.getInstance().send, or hands its arguments to
 * AccountActionSdkUtil. Most requests here are nested subclasses of
 * SessionManager.BaseSessionHttpMsg2. Each one takes its endpoint from getBaseUrl, its query
 * parameters from getGetTextParam and any form body from getPostTextParam, then turns the reply in
 * onRawResultContent into a result object passed to setResultObject, returning 1 for success and 2
 * for failure. AccountManager's cached account is the shared state: it supplies the current user
 * id sent as tuid or userid, and some parsers write into it (level, countryCode, followingCount).
 * In most constructors the fields and callback are set first and build() is called last.
 */
package com.app.user.account;

import android.text.TextUtils;

import com.app.GlobalEnv;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.crash.ServiceConfigManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.live.utils.StatHttpMsg;
import com.app.live.utils.UTCTimeHelper;
import com.app.user.adapter.DiscoverDataParser;
import com.app.user.message.SearchFriendMsg;
import com.app.user.tag.SearchMessage;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.lvvideo.chat.request.param.RequestTopContributeList;
import com.torrovex.lvvideo.chat.request.result.VideoTopicInfo;
import app.live.gift2.Base64Util;
import app.user.session.InterestListRequest;
import app.user.session.PosterDeleteRequest;
import app.user.session.PosterSetRequest;
import com.torrovex.video.chat.SignatureGen;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points plus the request classes and result holders they use; no instance state is
 * kept.
 */
public class AccountActionUtil {
    public static final int PROFILE_FROME_DEFAULT = 0;
    public static final int PROFILE_FROME_MYPAGE = 1;
    public static final int PROFILE_FROME_OTHERPAGE = 2;
    public static final String TAG = "AccountActionUtil";
    public static final int SEARCH_USER_PAGE_COUNT = 25;
    /**
     * These match the type codes that QueryFollowingMessage and QueryFriend2Message switch on: 1
     * selects the follower endpoint and 2 the following endpoint.
     */
    public static final int TYPE_QUERY_FOLLOWER = 1;
    public static final int TYPE_QUERY_FOLLOWING = 2;

    /**
     * Passes straight through to AccountActionSdkUtil with the callback and session tag unchanged.
     */
    public static void asyncRefreshCurrentAccount(AsyncActionCallback cb, String sessionTag) {
        AccountActionSdkUtil.asyncRefreshCurrentAccount(cb, sessionTag);
    }

    /**
     * Same delegate as the video-id overloads further down, called here with an empty video id.
     */
    public static void queryAnchorInfo(String userid, AsyncActionCallback cb, String sessionTag) {
        AccountActionSdkUtil.queryAnchorInfo(userid, "", cb, sessionTag);
    }

    /**
     * Result of QueryRecommendMessage. nextPage and showNum stay 0 when the reply omits next_page
     * or show_num, because optInt falls back to 0 for absent keys.
     */
    public static class RecomendFriendsData {
        public List<AnchorFriend> followList = null;
        public int nextPage = 0;
        public int showNum = 0;
    }

    /**
     * GET request for recommended friends. It sends paging, the target user id, the current user
     * id as tuid and the page type, and turns the reply into a RecomendFriendsData whose list
     * holds AnchorFriend entries.
     */
    public static class QueryRecommendMessage extends SessionManager.BaseSessionHttpMsg2 {
        public final static int TYPE_SMALL_PAGE = 1;
        public final static int TYPE_BIG_PAGE = 2;
        public String userId;
        public int page;
        public int pageSize;
        //1:小页面 2：大页面
        public int type = TYPE_SMALL_PAGE;

        /**
         * This short form fixes the type to TYPE_SMALL_PAGE. build() runs only after every field
         * and the callback are assigned, so anything build() reads is already in place.
         */
        public QueryRecommendMessage(String userId, int page, int pageSize, AsyncActionCallback cb) {
            super(false);
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
            type = TYPE_SMALL_PAGE;
            setCallback(cb);
            build();
        }

        /**
         * Lets the caller choose TYPE_SMALL_PAGE or TYPE_BIG_PAGE; the value is sent unchecked as
         * the type parameter.
         */
        public QueryRecommendMessage(int type, String userId, int page, int pageSize, AsyncActionCallback cb) {
            super(false);
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
            this.type = type;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/follow/recommendGoodFriends";
        }

        /**
         * Numbers are sent as decimal strings, so page 2 and pageSize 20 become "2" and "20". tuid
         * is read again from AccountManager each time this map is built.
         */
        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<>();
            m.put("page", page + "");
            m.put("pagesize", pageSize + "");
            m.put("tuid", AccountManager.getInst().getCurrentUserId());
            m.put("userid", userId);
            m.put("type", type + "");
            return m;
        }

        /**
         * Returns null because every parameter of this request travels in the query map.
         */
        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Returns 1 after storing a RecomendFriendsData. Any JSONException gives 2 and stores
         * nothing. That covers a reply that is not JSON, a missing data object (getJSONObject
         * throws rather than returning null), and a list element that is not an object.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject root = new JSONObject(res);
                RecomendFriendsData rd = new RecomendFriendsData();
                JSONObject data = root.getJSONObject("data");
                if (data != null) {
                    rd.nextPage = data.optInt("next_page");
                    rd.showNum = data.optInt("show_num");
                    // optJSONArray yields null for an absent list, so followList becomes an empty
                    // list rather than staying null.
                    JSONArray list = data.optJSONArray("list");
                    List<AnchorFriend> followList = new ArrayList<>();
                    if (list != null) {
                        for (int i=0; i<list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            AnchorFriend fri = new AnchorFriend();
                            fri.accountInfo = getAccountInfo(item);
                            // state is 1 for users already followed and 0 otherwise. It is derived
                            // from the "relation" field through AccountInfo.isRoomModeA (relation 50001 or 50008).
                            if (AccountInfo.isRoomModeA(fri.accountInfo.isRelation)) {
                                fri.ship = 1;
                            } else {
                                fri.ship = 0;
                            }
                            followList.add(fri);
                        }
                    }
                    rd.followList = followList;
                }
                setResultObject(rd);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        /**
         * Maps one recommendation entry; absent strings become "" and absent numbers 0 through the
         * opt getters. isLive inverts status: status 0 gives 1 and any other value gives 0.
         * Because an absent status also reads as 0, an entry without it counts as live.
         */
        public AccountInfo getAccountInfo(JSONObject itemObj) {
            AccountInfo info = new AccountInfo();
            info.uid =itemObj.optString("uid");
            info.nickname = itemObj.optString("nickname");
            info.followerCount = itemObj.optInt("fans");
            info.face = itemObj.optString("face");
            info.level = itemObj.optInt("level");
            info.isLive = itemObj.optInt("status") == 0 ? 1 : 0;
            info.isRelation = itemObj.optInt("relation");
            info.isVerified = itemObj.optInt("is_verified");
            return info;
        }
    }

    /**
     * Public wrapper around the five-argument constructor, so the caller picks the page type.
     */
    public static void queryRecommendFollow(int type, String userId, int page, int pageSize, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryRecommendMessage(type, userId, page, pageSize, cb));
    }

    /**
     * Only raises the cached level. Nothing happens if there is no cached account or if its level
     * is already at or above mLevel. When the level rises, the new level, experience values and
     * level rights are written into the cached AccountInfo, and the current user's anchor info is
     * then fetched again, with mNomalModLebuID passed as the session tag.
     */
    public static void updateAccountLevel(int mLevel, long mExp, long start, long end, String level_right, String mNomalModLebuID) {
        AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
        if (accountInfo != null) {
            if (accountInfo.level < mLevel) {
                accountInfo.level = mLevel;
                accountInfo.curExp = mExp;
                accountInfo.levelStartExp = start;
                accountInfo.nextExp = end;
                accountInfo.setLevelRight(level_right);
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                queryAnchorInfo(AccountManager.getInst().getCurrentUserId(), new AsyncActionCallback() {
                    @Override
                    public void onResult(int cmdResult, Object cmdRequest) {
                        // On success the fetched AccountInfo takes the loginType value and
                        // thirdPartyLogin flag of the cached account before save replaces it. The
                        // saved account therefore keeps the login details of the account it
                        // succeeds. The cached account is looked up again when the callback runs,
                        // not when the request is sent.
                        if (cmdResult == 1) {
                            AccountInfo newAccountInfo = (AccountInfo) cmdRequest;
                            newAccountInfo.loginType.value = AccountManager.getInst().getAccountInfo().loginType.value;
                            newAccountInfo.loginType.thirdPartyLogin = AccountManager.getInst().getAccountInfo().loginType.thirdPartyLogin;
                            AccountManager.getInst().save(newAccountInfo);
                        }
                    }
                }, mNomalModLebuID);
            }
        }
    }

    public static void editprofile(AccountInfo info, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new EditProfileMessage(info, cb));
    }

    public static void queryFollowText(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryFollowTextMessage(cb));
    }

    //查询关注和粉丝
    public static void queryFriend(int type, String access_token, AsyncActionCallback cb) {
        // Fetches a single fixed page (index 1, size 200) of followers or followings; type 1 or 2
        // selects which.
        HttpManager.getInstance().send(new QueryFollowingMessage(type, access_token, cb));
    }

    /**
     * 获取主播粉丝和地位的时候，传递翻页的参数
     */
    public static void queryFriend2(int type, String access_token, int pageIndex, int pageSize, AsyncActionCallback cb) {
        // Paged variant. pageIndex and pageSize are sent as given, and entries are parsed by
        // AnchorFriend.fromJson, not AccountInfo.parseUserInfo.
        HttpManager.getInstance().send(new QueryFriend2Message(type, access_token, pageIndex, pageSize, cb));
    }

    /**
     * Parameter order differs from the constructor's: the callback comes first here and last in
     * the public signature. countCode ends up in the countryCode form field.
     */
    public static void setUserRegionIdentify(AsyncActionCallback cb, String tuid, String countCode) {
        HttpManager.getInstance().send(new RegionIndentifyMessage(cb, tuid, countCode));

    }

    /**
     * POSTs tuid and countryCode to set the user's country code. Batching is enabled and
     * setNeedCheckStatus(false) is set, and onRawResultContent reads the status field itself.
     */
    static class RegionIndentifyMessage extends SessionManager.BaseSessionHttpMsg2 {

        public String tuid;
        public String countryCode;

        public RegionIndentifyMessage(AsyncActionCallback cb, String tuid, String countCode) {
            super(false);
            this.tuid = tuid;
            this.countryCode = countCode;
            setCallback(cb);
            setCanBatch(true);
            setNeedCheckStatus(false);


            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/user/setcountrycode";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return new HashMap<>();
        }

        /**
         * Builds the form body by concatenation with values inserted as given; for example tuid
         * 123 and code US give "tuid=123&countryCode=US".
         */
        @Override
        public String getPostTextParam() {
            String result = "";

            result += "tuid=" + tuid;
            result += "&countryCode=" + countryCode;

            return result;
        }

        /**
         * A status of 200 or 605 counts as success (1). Any other status, a reply that is not
         * JSON, or a missing or non-integer status gives 2; the catch falls through to the final
         * return 2.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonData = new JSONObject(res);
                int status = jsonData.getInt("status");
                if (status != 200 && status != 605) {
                    return 2;
                } else {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    /**
     * POSTs the signed common parameter map to the followers endpoint and stores the parsed list
     * of AnchorFriend entries as the result.
     */
    static class QueryMyFollowingMessage extends SessionManager.BaseSessionHttpMsg2 {
        public QueryMyFollowingMessage(AsyncActionCallback cb) {
            super(false);
            build();
            setCallback(cb);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/live/getFollowers";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        /**
         * The body is AppUtil's common parameter map passed through SignatureGen.getRequestString.
         * There are no query parameters, so getGetTextParam returns null.
         */
        @Override
        public String getPostTextParam() {
            return SignatureGen.getRequestString(AppUtil.getCommonParamMap());
        }

        /**
         * A status other than 200 gives 2 with no result stored. Otherwise the required data array
         * is parsed. A missing status or data field throws and also gives 2.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonData = new JSONObject(res);
                int status = jsonData.getInt("status");
                if (status != 200) {
                    return 2;
                }
                JSONArray data = jsonData.getJSONArray("data");
                List<AnchorFriend> friendList = parseFollowers(data);
                StringBuilder sb = new StringBuilder();
                sb.append("ListSize:").append(friendList.size());
                setResultObject(friendList);
                return 1;
            } catch (JSONException e) {
                return 2;
            }
        }

        /**
         * uid, uname, uface and is_verified are read with throwing getters, so an entry missing
         * one of them ends the loop. The catch sits outside the loop, so the entries parsed before
         * the bad one are still returned. For example, if the third of five entries lacks uface, a
         * list of two comes back. Each friend gets ship 0.
         */
        public static List<AnchorFriend> parseFollowers(JSONArray array) {
            List<AnchorFriend> list = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonItem = array.getJSONObject(i);
                    AnchorFriend f = new AnchorFriend();
                    AccountInfo info = new AccountInfo();
                    info.uid = jsonItem.getString("uid");
                    info.praise = jsonItem.optString("likenumber");
                    info.nickname = jsonItem.getString("uname");
                    if (info.nickname == null) {
                        AccountInfo.logAccount(17, info.uid);
                    }
                    info.face = jsonItem.getString("uface");
                    info.videoCount = jsonItem.optInt("watchnumber", 0);
                    info.isVerified = jsonItem.getInt("is_verified");
                    info.level = jsonItem.optLong("level");
                    info.followerCount = jsonItem.optInt("followers_cnt");
                    info.signature = jsonItem.optString("sign");
                    // isLive is 1 only when broadcasting equals 1; an absent or different value
                    // gives 0.
                    info.isLive = jsonItem.optInt("broadcasting", 0) == 1 ? 1 : 0;
                    info.anchorLevel = jsonItem.optInt("anchor_level");
                    info.anchorLevelName = jsonItem.optString("anchor_level_name");
                    f.accountInfo = info;
                    f.ship = 0;
                    list.add(f);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    public static void queryFollowings(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryMyFollowingMessage(cb));
    }

    /**
     * GET for one page of up to 200 followers or followings, selected by type and authorised by
     * the given access token. Entries that AccountInfo.parseUserInfo returns null for are dropped.
     */
    static class QueryFollowingMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int type;
        public String accessToken;

        //type: 1==follower, 2==following
        public QueryFollowingMessage(int type, String access_token, AsyncActionCallback cb) {
            super(true);
            this.type = type;
            this.accessToken = access_token;
            setCallback(cb);
            build();
        }

        /**
         * type 1 gives the getFollowerList path and type 2 the getFollowingList path. Any other
         * type throws IllegalArgumentException when the URL is asked for, not when the constructor
         * runs.
         */
        @Override
        public String getBaseUrl() {
            String url = ServerAddressUtils.URL_HOST_API() + "/follow/";
            switch (type) {
                case 1:
                    url += "getFollowerList";
                    break;
                case 2:
                    url += "getFollowingList";
                    break;
                default:
                    throw new IllegalArgumentException("bad type");
            }
            return url;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<>();
            m.put("access_token", accessToken);
            m.put("page_size", "200");
            m.put("page_index", "1");
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * The result is a List of AccountInfo, unlike QueryFriend2Message, which yields
         * AnchorFriend entries. A missing data array throws and gives 2.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject root = new JSONObject(res);
                List<AccountInfo> friendList = new ArrayList<>();
                JSONArray data = root.getJSONArray("data");
                if (data != null) {
                    for (int i=0; i<data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        AccountInfo acc = AccountInfo.parseUserInfo(item, -1);
                        if (acc != null) {
                            friendList.add(acc);
                        }
                    }
                }
                setResultObject(friendList);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Paged follower or following query against the "Ship" endpoints. It adds the current user id
     * as tuid and the caller's page index and size.
     */
    static class QueryFriend2Message extends SessionManager.BaseSessionHttpMsg2 {
        public int type;
        public String accessToken;
        public int pageSize;
        public int pageIndex;

        //type: 1==follower, 2==following
        public QueryFriend2Message(int type, String access_token, int pageIndex, int pageSize, AsyncActionCallback cb) {
            super(false);
            this.type = type;
            this.accessToken = access_token;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            setCallback(cb);
            build();
        }

        /**
         * Same type mapping as QueryFollowingMessage, with the ListShip endpoint names; an unknown
         * type throws IllegalArgumentException.
         */
        @Override
        public String getBaseUrl() {
            String url = ServerAddressUtils.URL_HOST_API() + "/follow/";
            switch (type) {
                case 1:
                    url += "getFollowerListShip";
                    break;
                case 2:
                    url += "getFollowingListShip";
                    break;
                default:
                    throw new IllegalArgumentException("bad type");
            }
            return url;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<>();
            m.put("access_token", accessToken);
            m.put("page_size", pageSize + "");
            m.put("page_index", pageIndex + "");
            m.put("tuid", AccountManager.getInst().getCurrentUserId());
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Entries that AnchorFriend.fromJson returns null for are skipped. An empty data array
         * gives an empty list with code 1.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject root = new JSONObject(res);
                List<AnchorFriend> friendList = new ArrayList<>();
                JSONArray data = root.getJSONArray("data");
                if (data != null) {
                    for (int i=0; i<data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        AnchorFriend f = AnchorFriend.fromJson(item);
                        if (f != null) {
                            friendList.add(f);
                        }
                    }
                }
                setResultObject(friendList);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * One GET returns both the following and the follower lists of the given user, taking the
     * first page of up to 200.
     */
    static class QueryRelationMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String userId;

        public QueryRelationMessage(String userid, AsyncActionCallback cb) {
            super(false);
            this.userId = userid;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/user/getrelation";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<>();
            m.put("userid", userId);
            m.put("page_size", "200");
            m.put("page_index", "1");
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * followingList and followerList are both required. If the second is missing, the
         * JSONException gives 2 and no UserRelation is stored, even though the first list was
         * already parsed. Null entries from parseUserInfo are dropped from either list.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject root = new JSONObject(res);
                JSONObject data = root.getJSONObject("data");
                UserRelation userRelation = new UserRelation(userId);
                JSONArray followingArr = data.getJSONArray("followingList");
                for (int i=0; i<followingArr.length(); i++) {
                    AccountInfo info = AccountInfo.parseUserInfo(followingArr.getJSONObject(i), -1);
                    if (info != null) {
                        userRelation.mFollowingList.add(info);
                    }
                }
                JSONArray followerArr = data.getJSONArray("followerList");
                for (int i=0; i<followerArr.length(); i++) {
                    AccountInfo info = AccountInfo.parseUserInfo(followerArr.getJSONObject(i), -1);
                    if (info != null) {
                        userRelation.mFollowerList.add(info);
                    }
                }
                setResultObject(userRelation);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    // 查询某位用户是否关注
    public static void queryRelation(String userId, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryRelationMessage(userId, cb));
    }

    /**
     * Result of QueryRelationMessage. Both lists start empty, so readers never see null lists.
     */
    public static class UserRelation {
        public String muserid = null;
        public List<AccountInfo> mFollowingList = new ArrayList<>();
        public List<AccountInfo> mFollowerList = new ArrayList<>();

        public UserRelation(String userId) {
            muserid = userId;
        }
    }

    /**
     * Profile fetch for one user with batching enabled. The four constructors differ only in which
     * of videoId, sceneId, appId and the callback they set. Fields that are left unset stay null
     * and are not sent.
     */
    public static class QueryProfileAnchorInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String userId;
        public String videoId;
        public String sceneId;
        public String appId;
        public int from;

        public QueryProfileAnchorInfoMessage(String userId, String videoId, int from, AsyncActionCallback cb) {
            super(true);
            this.userId = userId;
            this.videoId = videoId;
            this.from = from;
            setCallback(cb);
            setCanBatch(true);
            build();
        }

        public QueryProfileAnchorInfoMessage(String userId, int from, AsyncActionCallback cb) {
            super(true);
            this.userId = userId;
            this.from = from;
            setCallback(cb);
            setCanBatch(true);
            build();
        }

        /**
         * This constructor registers no callback; the other three do.
         */
        public QueryProfileAnchorInfoMessage(String userId, int from) {
            super(true);
            this.userId = userId;
            this.from = from;
            setCanBatch(true);
            build();
        }

        public QueryProfileAnchorInfoMessage(String userId, int from, String sceneId, String appId, AsyncActionCallback cb) {
            super(true);
            this.userId = userId;
            this.from = from;
            this.appId = appId;
            this.sceneId = sceneId;

            setCallback(cb);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/home/getprofile";
        }

        /**
         * from is always sent, even when it is 0. videoid, scene_id and app_id are added only when
         * non-empty; TextUtils.isEmpty is true for both null and "".
         */
        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<>();
            m.put("userid", userId);
            m.put("from", from + "");
            m.put("tuid", AccountManager.getInst().getCurrentUserId());
            if (!TextUtils.isEmpty(videoId)) {
                m.put("videoid", videoId);
            }
            if (!TextUtils.isEmpty(sceneId)) {
                m.put("scene_id", sceneId);
            }
            if (!TextUtils.isEmpty(appId)) {
                m.put("app_id", appId);
            }
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Parses the account with AccountInfo.parseFromJson(res, 2) and stores it even when that
         * returns null. It then reads isshowoff from data (default 0) and passes it to
         * ServiceConfigManager for the current user. Finally, when parsing worked, it copies
         * countryCode into the cached account if that account has none. The return code depends
         * only on whether the account parsed: a failure in the isshowoff step is printed and does
         * not change it.
         */
        @Override
        public int onRawResultContent(String res) {
            int funState = 2;
            AccountInfo info = AccountInfo.parseFromJson(res, 2);
            if (info != null) {
                info.get_form_profile = true;
                info.data_from = 1;
            }
            setResultObject(info);

            if (!TextUtils.isEmpty(res)) {
                try {
                    JSONObject data = new JSONObject(res);
                    JSONObject dataItem = data.getJSONObject("data");
                    int isYasuo = dataItem.optInt("isshowoff", 0);
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplicationContext())
                            .setSwitchStatus(AccountManager.getInst().getCurrentUserId(), isYasuo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (info != null) {
                funState = 1;
                AccountInfo current = AccountManager.getInst().getAccountInfo();
                // An existing country code on the cached account is never overwritten; only an
                // empty one is filled from the profile.
                if (current != null && TextUtils.isEmpty(current.countryCode)) {
                    current.countryCode = info.countryCode;
                }
            }
            return funState;
        }
    }

    public static void queryProfileAnchorInfo(String userId, int from, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryProfileAnchorInfoMessage(userId, from, cb));
    }

    public static void queryProfileAnchorInfo(String userId, int from, String sceneId, String appId, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryProfileAnchorInfoMessage(userId, from, sceneId, appId, cb));
    }

    /**
     * These overloads forward to AccountActionSdkUtil. The four-argument video overload fixes from
     * to 0, and the appId overload sends no from at all.
     */
    public static void queryAnchorInfo(String userid, String videoId, int from, AsyncActionCallback cb, String sessionTag) {
        AccountActionSdkUtil.queryAnchorInfo(userid, videoId, from, cb, sessionTag);
    }

    public static void queryAnchorInfo(String userid, String videoId, AsyncActionCallback cb, String sessionTag) {
        AccountActionSdkUtil.queryAnchorInfo(userid, videoId, 0, cb, sessionTag);
    }

    public static void queryAnchorInfo(String userid, String videoId, String appId, AsyncActionCallback cb, String sessionTag) {
        AccountActionSdkUtil.queryAnchorInfo(userid, videoId, appId, cb, sessionTag);
    }

    /**
     * Builds an AnchorInfoRequest with an empty video id and turns reporting on with
     * setReport(true) before sending it.
     */
    public static void queryAnchorInfoWithStat(String userid, AsyncActionCallback cb) {
        StatHttpMsg httpMsg = new AnchorInfoRequest(userid, "", cb);
        httpMsg.setReport(true);
        HttpManager.getInstance().send(httpMsg);
    }

    /**
     * Sends an UpstreamEndMessage for the given user and video.
     */
    public static void ReportUpstreamEnd(String userid, String videoId, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new UpstreamEndMessage(userid, videoId, cb));
    }

    public static class SearchUserInfo {
        public String userid;
        public String nackname;
        public String faceUrl;
        public String verifiedImg;
        public boolean is_following;
        public int follower_count;
        public int praise;
        public int is_verified;
        public int sex;
        public int level;
        public int is_live;
        public int anchorLevel;
    }

    public static class TagSpecialDescription {
        public int type;
        public String uid;
        public String vid;
        public String url;
        public String keyword;
    }

    public static class SearchResult {
        public final static int SEARCH_TYPE_USER = 1;
        public final static int SEARCH_TYPE_TAG = 2;
        public String keyword = "";
        public int nextPage;
        public List<SearchUserInfo> searchUserInfos;
        public List<VideoDataInfo> videoDataInfos;
        public VideoTopicInfo topicInfo;
        public List<TagSpecialDescription> specialDescriptions;

        public int type;
        public String description;
    }

    /**
     * Parameters are added with put, then pack() is called, and only after that is batching
     * enabled and the request sent. page and pagesize travel as decimal strings.
     */
    public static void getTopContributeUsers(String userid, int page, int pagesize, AsyncActionCallback cb) {
        RequestTopContributeList hb = new RequestTopContributeList(ServerAddressUtils.URL_HOST_API() + "/contribution/getTopContributeUsers", cb);
        hb.put("hostid", userid).put("page", page + "").put("pagesize", pagesize + "").pack();
        hb.setCanBatch(true);
        HttpManager.getInstance().send(hb);
    }

    /**
     * Same as the overload above, with a session tag set on the request before sending.
     */
    public static void getTopContributeUsers(String userid, int page, int pagesize, String sessionTag, AsyncActionCallback cb) {
        RequestTopContributeList hb = new RequestTopContributeList(ServerAddressUtils.URL_HOST_API() + "/contribution/getTopContributeUsers", cb);
        hb.put("hostid", userid).put("page", page + "").put("pagesize", pagesize + "").pack();
        hb.setCanBatch(true);
        hb.setSessionTag(sessionTag);
        HttpManager.getInstance().send(hb);
    }

    /**
     * The caller supplies the full URL. Unlike the two overloads above, this one neither enables
     * batching nor sets a session tag.
     */
    public static void getTopContributeUsersNew(String userid, int page, int pagesize, String url, AsyncActionCallback cb) {
        RequestTopContributeList hb = new RequestTopContributeList(url, cb);
        hb.put("hostid", userid).put("page", page + "").put("pagesize", pagesize + "").pack();
        HttpManager.getInstance().send(hb);
    }

    /**
     * POSTs the caller's map, signed by SignatureGen.getRequestString, with no query parameters.
     * On success the raw reply string itself becomes the result.
     */
    static class PostShopifyInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

        public HashMap<String ,String> params;

        public PostShopifyInfoMessage(AsyncActionCallback cb, HashMap<String ,String> params) {
            super(false);
            this.params = params;
            setCallback(cb);
            build();
        }
        @Override
        public String getBaseUrl () {
            return ServerAddressUtils.URL_HOST_API() + "/Shopify/getInfoFromClient";
        }
        @Override
        public Map<String, String> getGetTextParam () {
            return null;
        }
        @Override
        public String getPostTextParam () {
            return SignatureGen.getRequestString(params);
        }
        /**
         * Success needs code 0. Since optInt reads an absent code as 0, a JSON reply with no code
         * field also returns 1. Any other code, or a reply that is not JSON, gives 2.
         */
        @Override
        public int onRawResultContent (String res){
            try {
                JSONObject jsonData = new JSONObject(res);

                if (jsonData.optInt("code") == 0) {
                    setResultObject(res);
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    public static void postShopifyBuyProduct(HashMap<String ,String> info, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new PostShopifyInfoMessage(cb, info));
    }

    /**
     * cb::onResult is a bound method reference. A null cb therefore throws NullPointerException
     * right here, before anything is sent.
     */
    public static void getInterestsList(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new InterestListRequest(cb::onResult));
    }

    public static void getRecommendAnchorList(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new GetRecommendAnchorListMessage(cb));
    }

    /**
     * Fetches a recommended anchor list with no parameters. It can also update the cached
     * following count from the same reply.
     */
    static class GetRecommendAnchorListMessage extends SessionManager.BaseSessionHttpMsg2 {

        public GetRecommendAnchorListMessage(AsyncActionCallback cb) {
            super(false);
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/follow/pushFollowList";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * A non-200 status gives 2. follow_num is required: a missing one throws and gives 2
         * before data is read. A nonzero value overwrites the cached account's followingCount,
         * while zero leaves it untouched.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                int status = jsonObj.getInt("status");
                if (status != 200) {
                    return 2;
                }

                int followNum = jsonObj.getInt("follow_num");
                if (followNum != 0) {
                    AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
                    if (accountInfo != null) {
                        accountInfo.followingCount = followNum;
                    }
                }

                JSONArray data = jsonObj.getJSONArray("data");
                if (data != null) {
                    setResultObject(parseAnchorList(data));
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        /**
         * Each entry is parsed inside its own try, so a bad entry is skipped and the rest are
         * kept. For example, three entries where the second lacks videocount yield two friends.
         * The outer catch only handles getJSONObject failing on a non-object element. In that case
         * the whole list becomes null, and onRawResultContent still returns 1 with that null
         * result.
         */
        public static List<AnchorFriend> parseAnchorList(JSONArray arr) {
            List<AnchorFriend> list = new ArrayList<AnchorFriend>();
            try {
                for (int j = 0; j < arr.length(); ++j) {
                    JSONObject item = arr.getJSONObject(j);
                    if (item != null) {
                        try {
                            AnchorFriend f = new AnchorFriend();
                            AccountInfo info = new AccountInfo();
                            info.uid = item.getString("uid");
                            info.praise = item.getString("praise");
                            info.nickname = item.getString("nickname");
                            if (info.nickname == null) {
                                AccountInfo.logAccount(5, info.uid);
                            }
                            info.face = item.getString("face");
                            info.videoCount = item.getInt("videocount");
                            info.followerCount = item.getInt("follower_count");
                            info.isVerified = item.getInt("is_verified");
                            info.isLive =  item.optInt("is_live");
                            f.accountInfo = info;
                            f.ship = 0;
                            list.add(f);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }
    }

    /**
     * opendIdList is passed unchanged as the open_id query parameter, and userid as from.
     */
    public static void followUsersBatch(String userid, String opendIdList, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new FollowBatchMessage(userid, opendIdList, cb));
    }

    static class FollowBatchMessage extends SessionManager.BaseSessionHttpMsg2 {

        public String from;
        public String openId;

        public FollowBatchMessage(String userid, String openIdList, AsyncActionCallback cb) {
            super(true);
            this.from = userid;
            this.openId = openIdList;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/follow/followingUsers";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("from", from);
            m.put("open_id", openId);
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Status 200 stores an empty list and returns 1. Any other status collects the uid of each
         * data entry into the stored list and returns 2, so the callback receives those uids along
         * with the failure code. Without a data array on failure, the exception returns 2 with
         * nothing stored.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                List<String> list = new ArrayList<String>();
                JSONObject jsonData = new JSONObject(res);
                int status = jsonData.getInt("status");
                if (status == 200) {
                    setResultObject(list);
                    return 1;
                } else {
                    JSONArray data = jsonData.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        for(int i=0;i<data.length();i++) {
                            JSONObject item = data.getJSONObject(i);
                            list.add(item.getString("uid"));
                        }
                    }
                    setResultObject(list);
                    return 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    public static void getDiscoverMessage(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new DiscoverMessage(cb));
    }

    /**
     * GET with the device ISO country code from GlobalEnv. A 200 reply's data object is handed to
     * DiscoverDataParser.parse.
     */
    static class DiscoverMessage extends SessionManager.BaseSessionHttpMsg2 {

        public DiscoverMessage(AsyncActionCallback cb) {
            super(false);
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/discovery/discoveryV2";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            String iso = GlobalEnv.getISOCode();
            Map<String, String> params = new HashMap<String, String>();
            params.put("country", iso);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * A non-200 status explicitly stores null, while a JSON error stores nothing; both return
         * 2.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                int status = jsonObject.getInt("status");
                if (status != 200) {
                    setResultObject(null);
                    return 2;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                setResultObject(DiscoverDataParser.parse(data));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    public static void getDiscoverRankMessage(AsyncActionCallback cb) {
        HttpManager.getInstance().send(new DiscoverRankMessage(cb));
    }

    /**
     * Fetches the follower, sender and receiver rank texts; there are no parameters beyond an
     * empty query map.
     */
    static class DiscoverRankMessage extends SessionManager.BaseSessionHttpMsg2 {
        public DiscoverRankMessage(AsyncActionCallback cb) {
            super(false);
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/rank/top";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return new HashMap<String, String>();
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * On a non-200 status an empty RankTopInfo is still stored with code 2, so callers get a
         * non-null object in every case except a JSON error. Fields missing from data become empty
         * strings through optString.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                DiscoverDataParser.RankTopInfo rank = new DiscoverDataParser.RankTopInfo();
                JSONObject jsonData = new JSONObject(res);
                int status = jsonData.getInt("status");
                if (status != 200) {
                    setResultObject(rank);
                    return 2;
                }
                JSONObject data = jsonData.getJSONObject("data");
                rank.follower = data.optString("follower");
                rank.sender = data.optString("sender");
                rank.receiver = data.optString("receiver");
                setResultObject(rank);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    public static void getSystemMessage(String type, String userid, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new GetSystemMessageMsg(type, userid, cb));
    }

    public static void deleteSystemMessage(String userid, String actionid, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new DeleteSystemMessageMsg(userid, actionid, cb));
    }

    /**
     * The user id is the current user's id from AccountManager, read when this is called.
     */
    public static void deleteVideoList(String videoIds, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new DeleteVideoListMessage(AccountManager.getInst().getCurrentUserId(),videoIds,cb));
    }

    public static class SystemMessageItem {
        public String title;
        public String buttonContent;
        public String content;
        public int gold;
        public int status;
        public String image;
        public String id;
    }

    /**
     * GET for system messages of the given type for one user; the reply becomes a list of
     * SystemMessageItem.
     */
    static class GetSystemMessageMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String userId;
        public String type;

        public GetSystemMessageMsg(String type, String userid, AsyncActionCallback cb) {
            super(false);
            this.type = type;
            this.userId = userid;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/msg/getSysMsg";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("type", type);
            m.put("userid", userId);
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * An empty data array counts as failure (2), not as an empty success. An array that partly
         * parses still returns 1 with the entries parsed so far.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                int status = jsonObj.getInt("status");
                if (status != 200) {
                    return 2;
                }
                JSONArray data = jsonObj.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    setResultObject(parseSystemMessages(data));
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        /**
         * The catch is outside the loop, so the first entry missing a required field ends parsing
         * and the earlier entries are returned. image is the only optional field and becomes ""
         * when absent.
         */
        public static List<SystemMessageItem> parseSystemMessages(JSONArray array) {
            List<SystemMessageItem> list = new ArrayList<SystemMessageItem>();
            try {
                for (int i=0; i<array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SystemMessageItem message = new SystemMessageItem();
                    message.title = item.getString("title");
                    message.buttonContent = item.getString("buttonContent");
                    message.content = item.getString("content");
                    message.gold = item.getInt("gold");
                    message.status = item.getInt("status");
                    message.image = item.optString("image");
                    message.id = item.getString("id");
                    list.add(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * userid goes in the query string and actionid in the form body. Only status 200 returns 1.
     */
    static class DeleteSystemMessageMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String userId;
        public String actionId;

        public DeleteSystemMessageMsg(String userid, String actionid, AsyncActionCallback cb) {
            super(false);
            this.userId = userid;
            this.actionId = actionid;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/msg/delSelfMsg";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("userid", userId);
            return m;
        }

        @Override
        public String getPostTextParam() {
            String res = "";
            res += "actionid=" + actionId;
            return res;
        }

        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                int status = jsonObj.getInt("status");
                if (status != 200) {
                    return 2;
                } else {
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * POSTs the id list inside brackets exactly as given; for example videoIds "a,b" and user 9
     * give "videoids=[a,b]&userid=9".
     */
    static class DeleteVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

        public String userId;
        public String videoIds;

        public DeleteVideoListMessage(String userid, String videoids, AsyncActionCallback cb) {
            super(false);
            this.userId = userid;
            this.videoIds = videoids;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl () {
            return ServerAddressUtils.URL_HOST_API() + "/live/delvideo";
        }

        @Override
        public Map<String, String> getGetTextParam () {
            return null;
        }
        @Override
        public String getPostTextParam () {
            String result = "";
            result += "videoids=[" + videoIds + "]";
            result += "&userid="+userId;
            return result;
        }

        @Override
        public int onRawResultContent(String res) {
            return 1;
        }
    }

    public static void queryReplayVideoList(String userId, int pageIndex, int pageSize, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new QueryReplayVideoListMessage(userId, pageIndex, pageSize, cb));
    }

    /**
     * Paged GET of a user's replay videos with batching enabled. parseResult is public and static,
     * so a reply already parsed as JSON elsewhere can be run through it.
     */
    public static class QueryReplayVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

        public String userId;
        public int pageIndex;
        public int pageSize;

        public QueryReplayVideoListMessage(String userId, int pageIndex, int pageSize, AsyncActionCallback cb) {
            super(true);
            this.userId = userId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            setCallback(cb);
            setCanBatch(true);
            build();
        }

        /**
         * Returns null for a non-200 status or any JSONException. recordSaveUserType comes from
         * the top-level object, not from data. data.time is required and goes to
         * UTCTimeHelper.refreshUTCServerTime before the videos are read, so the server time is
         * refreshed even if a later video entry fails. videoList stays null when video_info is
         * empty, and entries that VideoDataInfo.fromJson returns null for are dropped.
         */
        public static Result parseResult(JSONObject jsonObj) {
            try {
                if (jsonObj.getInt("status") != 200) {
                    return null;
                }
                JSONObject data = (JSONObject) jsonObj.get("data");
                Result result = new Result();
                result.recordSaveUserType = jsonObj.optInt("recordSaveUserType", 0);
                UTCTimeHelper.refreshUTCServerTime(data.getLong("time"));
                JSONArray videoArr = (JSONArray) data.get("video_info");
                if (videoArr != null && videoArr.length() > 0) {
                    result.videoList = new ArrayList<>();
                    for (int i = 0; i < videoArr.length(); i++) {
                        VideoDataInfo info = VideoDataInfo.fromJson(videoArr.getJSONObject(i));
                        if (info != null) {
                            result.videoList.add(info);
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
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/live/getreplayvideos";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("userid", userId);
            m.put("page_size", pageSize + "");
            m.put("page_index", pageIndex + "");
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Stores whatever parseResult returned, null included. The code is 1 only for a non-null
         * result, and a reply that is not JSON returns 2 before anything is stored.
         */
        @Override
        public int onRawResultContent(String res) {
            Result result;
            try {
                result = parseResult(new JSONObject(res));
                setResultObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            if (result != null) {
                return 1;
            }
            return 2;
        }

        public static class Result {
            public int recordSaveUserType;
            public List<VideoDataInfo> videoList;
        }
    }

    public static void getTagList(int pageType, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new TagListMessage(pageType, cb));
    }

    /**
     * GET of search tags for the given page type.
     */
    static class TagListMessage extends SessionManager.BaseSessionHttpMsg2 {

        public int type;

        public TagListMessage(int type, AsyncActionCallback cb) {
            super(false);
            this.type = type;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/search/getTags";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("type", type + "");
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * The result is the data array serialized back into a JSON string, not a parsed list. An
         * empty array gives 2.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                int status = jsonObj.getInt("status");
                if (status != 200) {
                    return 2;
                }
                JSONArray data = jsonObj.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    setResultObject(data.toString());
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Appeal submission with two modes. The score constructor leaves boundary null, and
     * getPostTextParam builds a signed form. The image constructor switches the request to
     * multipart and sets a prebuilt binary body before build(). Both assign mCb directly instead
     * of calling setCallback.
     */
    public static class PostUserAppealInfo extends SessionManager.BaseSessionHttpMsg2 {
        public String email = "";
        public String looktext = "";
        public String appeal = "";
        public String uid = "";
        public int score;
        public int appealType;
        public int appealTag;
        public String boundary;

        /**
         * Emits one text part: a newline, the --boundary line, the Content-Disposition header, a
         * blank line and the value, each ending in \n. For boundary B, name uid and value 7 this
         * gives "\n--B\nContent-Disposition: form-data; name=\"uid\"\n\n7\n".
         */
        public static String buildFormField(String boundary, String name, String value) {
            String formField = "";
            formField += "\n";
            formField += "--" + boundary + "\n";
            formField += "Content-Disposition: form-data; name=\"" + name + "\"" + "\n";
            formField += "\n";
            formField += value + "\n";
            return formField;
        }

        public PostUserAppealInfo(AsyncActionCallback cb, String email, String appeal, String looktext, String uid, int type, int score) {
            super(true);
            this.mCb = cb;
            this.email = email;
            this.appeal = appeal;
            this.looktext = looktext;
            this.uid = uid;
            this.appealType = type;
            this.score = score;
            build();
        }

        public PostUserAppealInfo(AsyncActionCallback cb, String email, String appeal, String looktext, String uid, int appealTag, List<byte[]> imageBytes) {
            super(true);
            this.mCb = cb;
            this.email = email;
            this.appeal = appeal;
            this.looktext = looktext;
            this.uid = uid;
            this.appealTag = appealTag;

            // generate boundary info and enable multipart form model
            String time = "abc" + System.currentTimeMillis();
            // The boundary is four dashes plus the Base64 encoding of "abc" followed by the
            // current time in milliseconds, so it changes from millisecond to millisecond.
            this.boundary = "----" + Base64Util.encode(time.getBytes());
            enableMultipartMode(this.boundary);

            // The body has to be built after boundary is assigned, because buildMultipartBody
            // writes that boundary into every part. It has to be set before build() so the request
            // is complete when built.
            setReqBinaryData(buildMultipartBody(imageBytes));

            build();
        }

        /**
         * Text values are URL-encoded before going into their parts, and each part becomes bytes
         * in the platform default charset. The body order is uid, email, looktext, appeal,
         * appeal_tag, then one part per image named Poster0, Poster1 and so on, with filename
         * PosterN.jpg and type image/jpeg, and finally the closing --boundary-- line. An empty
         * image list gives a body with only the text parts and the ending.
         */
        public final byte[] buildMultipartBody(List<byte[]> imageBytes) {
            String uidForm = buildFormField(boundary, "uid", URLEncoder.encode(uid));
            String emailForm = buildFormField(boundary, "email", URLEncoder.encode(email));
            String lookTextForm = buildFormField(boundary, "looktext", URLEncoder.encode(looktext));
            String appealForm = buildFormField(boundary, "appeal", URLEncoder.encode(appeal));
            String appealTagForm = buildFormField(boundary, "appeal_tag", URLEncoder.encode(String.valueOf(appealTag)));

            byte[] uidBytes = uidForm.getBytes();
            byte[] emailBytes = emailForm.getBytes();
            byte[] lookTextBytes = lookTextForm.getBytes();
            byte[] appealBytes = appealForm.getBytes();
            byte[] appealTagBytes = appealTagForm.getBytes();

            List<byte[]> imageByteList = new ArrayList<byte[]>();
            int totalPostersLen = 0;
            for (int i = 0; i < imageBytes.size(); i++) {
                String name = "Poster" + i;
                String posterName = "Poster" + i + ".jpg";
                String posterForm = "";
                posterForm += "\n";
                posterForm += "--" + boundary + "\n";
                posterForm += "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + posterName + "\"\n";
                posterForm += "Content-Type: " + "image/jpeg" + "\n";
                posterForm += "\n";

                byte[] imagePart = imageBytes.get(i);
                byte[] formBytes = posterForm.getBytes();

                // Each poster's header and raw image bytes are joined into one array, so their
                // combined length can be summed before the final buffer is allocated.
                ByteBuffer bufferTemp = ByteBuffer.allocate(formBytes.length + imagePart.length);
                bufferTemp.put(formBytes);
                bufferTemp.put(imagePart);
                byte[] resultForm = bufferTemp.array();
                imageByteList.add(resultForm);
                totalPostersLen += resultForm.length;
            }

            String ending = "\n\n--" + boundary + "--\n";
            byte[] endingBytes = ending.getBytes();

            // total serves only to size the buffer, which the puts below fill exactly. For
            // example, text parts of 40, 50, 45, 60 and 48 bytes, one poster part of 1000 and an
            // ending of 30 make 1273 bytes. The appeal and appeal_tag lengths are summed in a
            // different order than they are written, which leaves the total unchanged.
            byte[] total = new byte[uidBytes.length + emailBytes.length + lookTextBytes.length
                    + appealTagBytes.length + appealBytes.length + totalPostersLen + endingBytes.length];

            ByteBuffer buffer = ByteBuffer.allocate(total.length);

            buffer.put(uidBytes);
            buffer.put(emailBytes);
            buffer.put(lookTextBytes);
            buffer.put(appealBytes);
            buffer.put(appealTagBytes);

            // put poster bytes
            for (int i = 0; i < imageByteList.size(); i++) {
                byte[] itemByte = imageByteList.get(i);
                buffer.put(itemByte);
            }

            buffer.put(endingBytes);
            return buffer.array();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/sns/userAppeal";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        /**
         * appealType 0 sends appeal_tag. Any other value sends type and score instead, so type 3
         * with score 5 gives type=3 and score=5 and no appeal_tag. The map is then signed by
         * SignatureGen.
         */
        @Override
        public String getPostTextParam() {
            HashMap<String, String> m = new HashMap<>();
            m.put("uid", uid);
            m.put("email", email);
            m.put("looktext", looktext);
            m.put("appeal", appeal);
            if (!(appealType == 0)) {
                m.put("type", String.valueOf(appealType));
                m.put("score", String.valueOf(score));
            } else {
                m.put("appeal_tag", String.valueOf(appealTag));
            }
            return SignatureGen.getRequestString(m);
        }

        /**
         * An empty reply gives 2. A reply without a data object makes optJSONObject return null,
         * and the resulting NullPointerException is caught by the broad catch and also gives 2. A
         * missing appealid or lasttime becomes "" through optString.
         */
        @Override
        public int onRawResultContent(String res) {
            try {
                if (res.isEmpty()) {
                    return 2;
                }
                JSONObject jsonData = new JSONObject(res).optJSONObject("data");
                UserAppealBo appeal = new UserAppealBo();
                appeal.setmAppealId(jsonData.optString("appealid"));
                appeal.setmLatTime(jsonData.optString("lasttime"));
                setResultObject(appeal);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    /**
     * Result of PostUserAppealInfo, holding the appeal id and the last-time text as the server
     * sent them.
     */
    public static class UserAppealBo {
        public String appealId;
        public String latTime;

        public String getmAppealId() {
            return appealId;
        }
        public String getmLatTime() {
            return latTime;
        }
        public void setmAppealId(String appealId) {
            this.appealId = appealId;
        }
        public void setmLatTime(String latTime) {
            this.latTime = latTime;
        }
    }

    /**
     * GET reporting the end of upstream for one user and video. Only status 200 returns 1, and a
     * JSON error falls through to 2.
     */
    static class UpstreamEndMessage extends SessionManager.BaseSessionHttpMsg2 {

        public String userId;
        public String videoId;

        public UpstreamEndMessage(String userid, String videoid, AsyncActionCallback cb) {
            super(false);
            this.userId = userid;
            this.videoId = videoid;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/live/upstreamend";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("userid", userId);
            m.put("videoid", videoId);
            return m;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                int status = jsonObj.getInt("status");
                if (status != 200) {
                    return 2;
                } else {
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * Only posterUrl is sent. As with the other method-reference calls, a null cb throws
     * NullPointerException before sending.
     */
    public static void setPoster(AccountInfo.PosterItem posterItem, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new PosterSetRequest(posterItem.posterUrl, cb::onResult));
    }

    public static void deletePoster(AccountInfo.PosterItem posterItem, AsyncActionCallback cb) {
        HttpManager.getInstance().send(new PosterDeleteRequest(posterItem.posterUrl, cb::onResult));
    }

    /**
     * Passes the page type, query text, start offset and count unchanged to SearchMessage and
     * sends it.
     */
    public static void searchUser(int pageType, String search_info, int start, int count, AsyncActionCallback cb) {
        SearchMessage sm = new SearchMessage(pageType, search_info, start, count, cb);
        HttpManager.getInstance().send(sm);
    }

    /**
     * Searches the given user's follows and fans for search_info, page by page, through
     * SearchFriendMsg.
     */
    public static void searchFollowAndFans(String search_info, String userid, int page, int pageSize, AsyncActionCallback cb) {
        SearchFriendMsg sm = new SearchFriendMsg(search_info, userid, page, pageSize, cb);

        HttpManager.getInstance().send(sm);
    }
}
