/*
 * Builds the app's profile, follow, appeal, replay-video and video-delete HTTP calls as
 * BaseSessionHttpMsg subclasses, plus static helpers that construct a request and pass it to
 * HttpManager.getInstance().send. Each request class stores its arguments and calls build() in its
 * constructor. It supplies its endpoint through getBaseUrl, its query through getGetTextParam and
 * any body through getPostTextParam. onRawResultContent parses the reply, stores the parsed object
 * with setResultObject and returns 1 for success or 2 for failure. Several requests read the
 * UserSession singleton when they run, so the session user and account must be set first.
 * updateAccountInfo ties the pieces together: it edits the session account, fetches a fresh one
 * and writes it back through UserSession.updateAccount.
 */
package app.user.session;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.torrovex.video.chat.request.param.RequestTopContributeList;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.config.ServerUrls;
import app.config.TimeUtils;
import app.live.config.HandlerPool;
import app.live.gift2.Base64Util;
import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.context.AppState;
import app.live.request2.FollowQueryRequest;
import app.live.topic.SearchRequest;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveApi {

    /**
     * Parsed reply of AppealRequest handed to the callback; only appealId is kept, because
     * setLastTime stores nothing.
     */
    public static class AppealResult {

        public String appealId;

        public String getAppealId() {
            return appealId;
        }

        public void setAppealId(String appealId) {
            this.appealId = appealId;
        }

        public void setLastTime(String lastTime) {
        }
    }
    /**
     * Fetches one user's profile from /home/getprofile; every constructor turns on batching and
     * setSenorsReport before build().
     */
    public static class ProfileRequest extends BaseSessionHttpMsg {

        public String userId;
        public String videoId;
        public int from;
        public String sceneId;
        public String appId;

        /**
         * The overloads differ only in which optional fields they fill; videoId, sceneId and appId
         * stay null when not given, and getGetTextParam then leaves them out of the query.
         */
        public ProfileRequest(String userid, int from, ResultCallback callback) {
            super(true);
            userId = userid;
            this.from = from;
            this.setCallback(callback);
            this.setCanBatch(true);
            this.setSenorsReport(true);
            build();
        }

        public ProfileRequest(String userid, int from) {
            super(true);
            userId = userid;
            this.from = from;
            setCanBatch(true);
            setSenorsReport(true);
            build();
        }

        public ProfileRequest(String userid, String videoId, int from, ResultCallback callback) {
            super(true);
            this.userId = userid;
            this.videoId = videoId;
            this.from = from;
            this.setCallback(callback);
            this.setCanBatch(true);
            setSenorsReport(true);

            build();
        }

        public ProfileRequest(String userid, int from, String sceneId, String appId,
                              ResultCallback callback) {
            super(true);
            userId = userid;
            this.from = from;
            this.appId = appId;
            this.sceneId = sceneId;
            this.setCallback(callback);
            this.setCanBatch(true);
            setSenorsReport(true);
            build();
        }

        @Override
        public String getBaseUrl() {

            return ServerUrls.apiBase() + "/home/getprofile";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userId);
            params.put("from", "" + from);
            params.put("tuid", UserSession.getInstance().getUserId());
            if (!TextUtils.isEmpty(videoId)) {
                params.put("videoid", videoId);
            }
            if (!TextUtils.isEmpty(sceneId)) {
                params.put("scene_id", sceneId);
            }
            if (!TextUtils.isEmpty(appId)) {
                params.put("app_id", appId);
            }
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            AccountInfo account = AccountInfo.parseFromJson(content, 2);
            if (account != null) {
                account.hasHiddenInfo = true;
                account.priority = 1;
            }
            this.setResultObject(account);

            // Guards the JSONObject constructor against empty or null content. A reply without a
            // "data" object throws JSONException, which is logged and skipped, so the switch is
            // then not written.
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing "isshowoff" reads as 0. The value is saved under the current
                    // session user, not the profile's userId.
                    int isShowOff = data.optInt("isshowoff", 0);
                    AppPreferences.initInstance(AppState.getAppContext())
                            .setUserFunctionSwitch(UserSession.getInstance().getUserId(),
                                    isShowOff);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (account != null) {
                AccountInfo current = UserSession.getInstance().getCurrentAccount();
                // Copies the fetched country code only into a current account whose code is empty,
                // so an existing code is never overwritten.
                if (current != null && TextUtils.isEmpty(current.countryCode)) {
                    current.countryCode = account.countryCode;
                }
                return 1;
            }
            return 2;
        }

    }

    /**
     * Fetches one page of follow relations; type 1 asks for followers, type 2 for followed users.
     */
    public static class FollowListRequest extends BaseSessionHttpMsg {

        public int type;
        public String accessToken;
        public int pageIndex;
        public int pageSize;

        public FollowListRequest(int type, String accessToken, int pageIndex, int pageSize,
                                 ResultCallback callback) {
            super(true);
            this.type = type;
            this.accessToken = accessToken;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            String url = ServerUrls.apiBase() + "/follow/";
            if (type == 1) {
                url += "getFollowerListShip";
            } else if (type == 2) {
                url += "getFollowingListShip";
            } else {
                // getBaseUrl throws for any type other than 1 or 2, so callers must pass one of
                // those two values.
                throw new IllegalArgumentException("bad type");
            }
            return url;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", accessToken);
            params.put("page_size", "" + pageSize);
            params.put("page_index", "" + pageIndex);
            params.put("tuid", UserSession.getInstance().getUserId());
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject json = new JSONObject(content);
                List<AnchorFriend> friendList = new ArrayList<AnchorFriend>();
                JSONArray jArr = json.getJSONArray("data");
                if (null != jArr) {
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject item = jArr.getJSONObject(i);
                        AnchorFriend friend = AnchorFriend.fromJson(item);
                        if (null != friend) {
                            friendList.add(friend);
                        }
                    }
                }
                setResultObject(friendList);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    /**
     * Sends a user appeal to /sns/userAppeal. The first constructor fills type and score for a
     * form-encoded body. The second builds a multipart body that carries poster images.
     */
    public static class AppealRequest extends BaseSessionHttpMsg {

        public String email;
        public String appeal;
        public String lookText = "";
        public String userId;
        public int type;
        public int score;
        public String videoId;
        public int appealTag;
        public String boundary;

        public AppealRequest(ResultCallback callback, String email, String appeal, String lookText,
                             String userId, int type, int score) {
            super(true);
            // The callback is put straight into the inherited mCb field rather than through
            // setCallback.
            this.mCb = callback;
            this.email = email;
            this.appeal = appeal;
            this.lookText = lookText;
            this.userId = userId;
            this.type = type;
            this.score = score;
            build();
        }

        public AppealRequest(ResultCallback callback, String email, String appeal, String lookText,
                             String userId, int appealTag, String videoId, List<byte[]> posters) {
            super(true);
            this.mCb = callback;
            this.email = email;
            this.appeal = appeal;
            this.videoId = videoId;
            // In this constructor an empty or null lookText keeps the default empty string, so
            // buildBody can encode it.
            if (!TextUtils.isEmpty(lookText)) {
                this.lookText = lookText;
            }
            this.userId = userId;
            this.appealTag = appealTag;
            // The boundary must exist before buildBody runs, since every part and the closing line
            // embed it. Multipart mode and the binary body are both set before build().
            boundary = createBoundary();
            enableMultipartMode(boundary);
            setReqBinaryData(buildBody(posters));
            build();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        /**
         * Produces a text part: a newline, "--" plus the boundary, a Content-Disposition line
         * naming the field, a blank line, then the value and a newline. With boundary "----B",
         * name "uid" and value "7" the part reads "\n------B\nContent-Disposition: form-data;
         * name=\"uid\"\n\n7\n".
         */
        public static String buildFormField(String boundary, String name, String value) {
            String result = "";
            result += "\n--" + boundary + "\n";
            result += "Content-Disposition: form-data; name=\"" + name + "\"\n" + "\n";
            result += value + "\n";
            return result;
        }

        /**
         * The boundary is derived from the current time in milliseconds, so two calls in the same
         * millisecond give the same string.
         */
        public static String createBoundary() {
            String boundary = "abc" + System.currentTimeMillis();
            return "----" + Base64Util.encode(boundary.getBytes());
        }

        /**
         * Allocates exactly header plus image length, so array() returns the header bytes followed
         * by the raw image bytes with nothing after them.
         */
        public static byte[] buildMutlipartContent(String boundary, String name, byte[] buffer,
                                                   String content_type, String filename) {
            String result = "";
            result += "\n--" + boundary + "\n";
            result += "Content-Disposition: form-data; name=\"" + name + "\"; filename=" + "\"" +
                    filename + "\"" + "\n";
            result += "Content-Type: " + content_type + "\n" + "\n";
            byte[] header = result.getBytes();

            ByteBuffer content = ByteBuffer.allocate(header.length + buffer.length);
            content.put(header);
            content.put(buffer);
            return content.array();
        }

        /**
         * Text fields are URL-encoded before they are wrapped. userId, email, appeal or videoId
         * being null makes URLEncoder.encode throw, and a null posters list throws too. Posters
         * become parts named Poster0, Poster1 and so on, each with a .jpg filename and the
         * image/jpeg type.
         */
        public final byte[] buildBody(List<byte[]> posters) {
            String user_id = buildFormField(boundary, "uid", URLEncoder.encode(userId));
            String user_email = buildFormField(boundary, "email", URLEncoder.encode(email));
            String user_contact = buildFormField(boundary, "looktext", URLEncoder.encode(lookText));
            String user_content = buildFormField(boundary, "appeal", URLEncoder.encode(appeal));
            String appealTag = buildFormField(boundary, "appeal_tag",
                    URLEncoder.encode(String.valueOf(this.appealTag)));
            String videoId = buildFormField(boundary, "videoid", URLEncoder.encode(this.videoId));
            byte[] user_idByte = user_id.getBytes();
            byte[] user_emailByte = user_email.getBytes();
            byte[] user_contactByte = user_contact.getBytes();
            byte[] user_contentByte = user_content.getBytes();
            byte[] tvideoId = videoId.getBytes();
            byte[] tappealTag = appealTag.getBytes();
            List<byte[]> posterConents = new ArrayList<byte[]>();
            int length = 0;
            for (int i = 0; i < posters.size(); i++) {
                String name = "Poster" + i;
                byte[] buffer = posters.get(i);
                byte[] posterConent = buildMutlipartContent(boundary, name, buffer, "image/jpeg",
                        name + ".jpg");
                posterConents.add(posterConent);
                length += posterConent.length;
            }
            // Final delimiter line, written after the last poster part.
            String end = "\n" + "\n" + "--" + boundary + "\n";
            byte[] endByte = end.getBytes();
            // Capacity is the sum of all the part lengths, and the parts are written in the order
            // uid, email, looktext, appeal, appeal_tag, videoid, posters, end.
            ByteBuffer requestBody =
                    ByteBuffer.allocate(user_idByte.length + end.length() + user_emailByte.length +
                            user_contactByte.length + user_contentByte.length + tvideoId.length +
                            tappealTag.length + length);
            requestBody.put(user_idByte);
            requestBody.put(user_emailByte);
            requestBody.put(user_contactByte);
            requestBody.put(user_contentByte);
            requestBody.put(tappealTag);
            requestBody.put(tvideoId);
            for (int i = 0; i < posterConents.size(); i++) {
                requestBody.put(posterConents.get(i));
            }
            requestBody.put(endByte);
            return requestBody.array();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/sns/userAppeal";
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            params.put("email", email);
            params.put("looktext", lookText);
            params.put("appeal", appeal);
            if (type != 0) {
                params.put("type", String.valueOf(type));
                params.put("score", String.valueOf(score));
            } else {
                params.put("appeal_tag", String.valueOf(appealTag));
            }
            return QueryUtil.buildQuery(params);
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                if (content.isEmpty())
                    return 2;
                JSONObject obj = new JSONObject(content);
                JSONObject data = obj.optJSONObject("data");
                AppealResult result = new AppealResult();
                result.setAppealId(data.optString("appealid"));
                result.setLastTime(data.optString("lasttime"));
                setResultObject(result);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * Fetches one page of a user's replay videos; the request is batchable and signed through
     * addSignature() before build().
     */
    public static class ReplayVideosRequest extends BaseSessionHttpMsg {

        public String userId;
        public int pageIndex;
        public int pageSize;

        public ReplayVideosRequest(String userId, int pageIndex, int pageSize,
                                   ResultCallback callback) {
            super(true);
            this.userId = userId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.setCallback(callback);
            this.setCanBatch(true);
            addSignature();
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/live/getreplayvideos";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userId);
            params.put("page_size", "" + pageSize);
            params.put("page_index", "" + pageIndex);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject json = new JSONObject(content);
                ReplayVideosResult rs = parseReplayVideos(json);
                setResultObject(rs);
                return (null == rs) ? 2 : 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        /**
         * Returns null for any status other than 200 or on a JSON error. recordSaveUserType is
         * read from the top level, not from "data", and defaults to 0. The server time is synced
         * before the list is read, so it is applied even if a later video item fails to parse.
         */
        public final ReplayVideosResult parseReplayVideos(JSONObject json) {
            try {
                int status = json.getInt("status");
                if (status != 200) {
                    return null;
                }
                JSONObject data = (JSONObject) json.get("data");
                ReplayVideosResult result = new ReplayVideosResult();
                result.recordSaveUserType = json.optInt("recordSaveUserType", 0);
                TimeUtils.syncServerTime(data.getLong("time"));
                JSONArray videolist = (JSONArray) data.get("video_info");
                // When "video_info" is empty, videos stays null rather than an empty list, so
                // readers of the result must null-check it.
                if (null != videolist && videolist.length() > 0) {
                    result.videos = new ArrayList<VideoDataInfo>();
                    for (int i = 0; i < videolist.length(); i++) {
                        JSONObject item = videolist.getJSONObject(i);
                        VideoDataInfo video = VideoDataInfo.fromJson(item);
                        if (null != video) {
                            result.videos.add(video);
                        }
                    }
                }
                return result;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static class ReplayVideosResult {
            public List<VideoDataInfo> videos;
            public int recordSaveUserType;
        }
    }

    /**
     * Plain data holders; no code in this class fills TopicUser, TopicVideo or TopicVideoResult.
     */
    public static class TopicUser {
        public String uid;
        public String uname;
        public String face;
        public String sign;
        public int count;
        public String videoId;
    }

    public static class TopicVideo {
        public String videoId;
        public String title;
        public String cover;
        public String url;
        public int duration;
        public int viewCount;
        public int type;
        public int status;
        public int likeCount;
        public boolean isLive;
        public int rank;
    }

    public static class TopicVideoResult {
        public List<TopicUser> users;
        public List<TopicVideo> topicVideos;
        public List<VideoDataInfo> videoInfos;
        public String message = "";
        public int count;
        public int total;
        public String cursor;
        public VideoTopicInfo topic;
    }

    /**
     * Reports to /live/upstreamend that a user's upstream for a video has ended; only a status of
     * 200 in the reply counts as success.
     */
    public static class UpstreamEndRequest extends BaseSessionHttpMsg {

        public String userId;
        public String videoId;

        public UpstreamEndRequest(String userid, String videoId, ResultCallback callback) {
            super(false);
            this.userId = userid;
            this.videoId = videoId;
            this.setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {

            return ServerUrls.apiBase() + "/live/upstreamend";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userId);
            params.put("videoid", videoId);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int status = jsonObject.getInt("status");
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    /**
     * Builds the request and queues it with HttpManager; the reply reaches callback through the
     * request.
     */
    public static void endUpstream(String userid, String videoId, ResultCallback callback) {
        UpstreamEndRequest req = new UpstreamEndRequest(userid, videoId, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Passes the raw content on to AccountUtils.refreshAccountInfo with the same callback.
     */
    public static void forwardResult(ResultCallback callback, String content) {
        AccountUtils.refreshAccountInfo(callback, content);
    }

    /**
     * Sends a PosterDeleteRequest built from the item's posterUrl; a null item throws before
     * anything is sent.
     */
    public static void uploadPoster(AccountInfo.PosterItem imagePath, ResultCallback callback) {
        PosterDeleteRequest req = new PosterDeleteRequest(imagePath.posterUrl, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * The video is deleted on behalf of the current session user, whose id is read at call time.
     */
    public static void deleteVideo(String videoId, ResultCallback callback) {
        DeleteVideoRequest req = new DeleteVideoRequest(UserSession.getInstance().getUserId(),
                videoId, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Result of RecommendFriendsRequest; friends stays null and the counters stay 0 when the reply
     * has no usable "data".
     */
    public static class FriendListResult {
        public List<AnchorFriend> friends = null;
        public int nextPage = 0;
        public int showNum = 0;
    }

    /**
     * Fetches a page of recommended friends; type defaults to 1 but every constructor call
     * overwrites it.
     */
    public static class RecommendFriendsRequest extends BaseSessionHttpMsg {
        public String userId;
        public int page;
        public int pageSize;
        public int type = 1;

        public RecommendFriendsRequest(int type, String userId, int page, int pageSize,
                                       ResultCallback callback) {
            super(false);
            this.userId = userId;
            this.page = page;
            this.pageSize = pageSize;
            this.type = type;
            this.setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/follow/recommendGoodFriends";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + page);
            params.put("pagesize", "" + pageSize);
            params.put("tuid", UserSession.getInstance().getUserId());
            params.put("userid", userId);
            params.put("type", "" + type);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject json = new JSONObject(content);
                FriendListResult result = new FriendListResult();
                JSONObject data = json.getJSONObject("data");
                if (null != data) {
                    result.nextPage = data.optInt("next_page");
                    result.showNum = data.optInt("show_num");
                    JSONArray jArr = data.optJSONArray("list");
                    List<AnchorFriend> friendList = new ArrayList<AnchorFriend>();
                    if (null != jArr) {
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject item = jArr.getJSONObject(i);
                            AnchorFriend friend = new AnchorFriend();
                            AccountInfo account = parseAccount(item);
                            friend.accountInfo= account;
                            if (AccountInfo.isRoomModeA(friend.accountInfo.isRelation)) {
                                friend.ship = 1;
                            } else {
                                friend.ship = 0;
                            }
                            friendList.add(friend);

                        }
                    }
                    result.friends = friendList;

                }
                setResultObject(result);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        /**
         * Missing keys read as "" or 0. isLive is inverted from "status": status 0 gives isLive 1,
         * and any other status, for example 2, gives 0.
         */
        public AccountInfo parseAccount(JSONObject obj) {
            AccountInfo account = new AccountInfo();
            account.uid = obj.optString("uid");
            account.nickname = obj.optString("nickname");
            account.followerCount = obj.optInt("fans");
            account.face = obj.optString("face");
            account.level = obj.optInt("level");
            account.isLive = obj.optInt("status") == 0 ? 1 : 0;
            account.isRelation= obj.optInt("relation");
            account.isVerified= obj.optInt("is_verified");
            return account;
        }

    }

    public static class DeleteVideoRequest extends BaseSessionHttpMsg {

        public String videoId;
        public String userId;

        public DeleteVideoRequest(String userId, String videoId, ResultCallback callback) {
            super(false);
            this.userId = userId;
            this.videoId = videoId;
            this.setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/live/delvideo";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            // Body built by hand and not URL-encoded. For example, videoId "v1" and userId "9"
            // give "videoids=[v1]&userid=9".
            String result = "videoids=[" + videoId + "]";
            result += "&userid=" + userId;
            return result;
        }

        /**
         * Reports success for any reply, without reading it.
         */
        @Override
        public int onRawResultContent(String content) {

            return 1;
        }

    }

    /**
     * Fetches followed users for a given source and open id.
     */
    public static class FollowingUsersRequest extends BaseSessionHttpMsg {

        public String from;
        public String openId;

        public FollowingUsersRequest(String from, String openId, ResultCallback callback) {
            super(true);
            this.from = from;
            this.openId = openId;
            this.setCallback(callback);
            this.build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/follow/followingUsers";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("from", from);
            params.put("open_id", openId);
            // Adds source=9 only when from is exactly "10001"; a null from throws here.
            if (from.equals(String.valueOf(10001))) {
                params.put("source", "9");
            }
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {

                List<String> friendList = new ArrayList<String>();
                JSONObject json = new JSONObject(content);
                int status = json.getInt("status");
                if (status == 200) {
                    setResultObject(friendList);
                    return 1;
                }
                JSONArray jArr = json.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject item = jArr.getJSONObject(i);
                        String friendUid = item.getString("uid");
                        friendList.add(friendUid);
                    }
                }
                setResultObject(friendList);
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * Sends an EditProfileMessage built from the given account.
     */
    public static void fetchAccountInfo(AccountInfo account, ResultCallback callback) {
        EditProfileMessage req = new EditProfileMessage(account, callback);
        HttpManager.getInstance().send(req);
    }

    public static void fetchFollowingUsers(String from, String openId, ResultCallback callback) {
        FollowingUsersRequest req = new FollowingUsersRequest(from, openId, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Sends an InterestListRequest; its parsing and endpoint are defined outside this class.
     */
    public static void fetchUserList(ResultCallback callback) {
        InterestListRequest req = new InterestListRequest(callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Asks /contribution/getTopContributeUsers for host userid's page. execute() is called after
     * the three parameters are added and before the request is marked batchable and sent.
     */
    public static void getTopContributors(String userid, int page, int pagesize,
                                          ResultCallback callback) {
        RequestTopContributeList req = new RequestTopContributeList(
                ServerUrls.apiBase() + "/contribution/getTopContributeUsers",
                callback);
        req.addParam("hostid", userid);
        req.addParam("page", "" + page);
        req.addParam("pagesize", "" + pagesize);
        req.execute();
        req.setCanBatch(true);
        HttpManager.getInstance().send(req);
    }

    /**
     * Same as getTopContributors but also tags the request with setSessionTag before sending.
     */
    public static void getTopContributorsWithTag(String userid, int page, int pagesize,
                                                 String tag, ResultCallback callback) {
        RequestTopContributeList req = new RequestTopContributeList(
                ServerUrls.apiBase() + "/contribution/getTopContributeUsers",
                callback);
        req.addParam("hostid", userid);
        req.addParam("page", "" + page);
        req.addParam("pagesize", "" + pagesize);
        req.execute();
        req.setCanBatch(true);
        req.setSessionTag(tag);
        HttpManager.getInstance().send(req);
    }

    /**
     * Uses the caller's URL instead of the fixed endpoint and, unlike the other two variants, does
     * not mark the request batchable.
     */
    public static void getTopContributorsFromUrl(String userid, int page, int pagesize, String url,
                                                 ResultCallback callback) {
        RequestTopContributeList req = new RequestTopContributeList(url, callback);
        req.addParam("hostid", userid);
        req.addParam("page", "" + page);
        req.addParam("pagesize", "" + pagesize);
        req.execute();
        HttpManager.getInstance().send(req);
    }

    /**
     * Delegates to AccountUtils.postAccountRequestDefault with an empty second argument.
     * updateAccountInfo uses it to reload an account and expects an AccountInfo when status is 1.
     */
    public static void fetchRecommendations(String userid, ResultCallback callback, String from) {
        AccountUtils.postAccountRequestDefault(userid, "", callback, from);
    }

    /**
     * Delegates all arguments unchanged to AccountUtils.postAccountRequestWithParam.
     */
    public static void fetchVideoList(String videoId, String openId, String source,
                                      ResultCallback callback, String from) {
        AccountUtils.postAccountRequestWithParam(videoId, openId, source, callback, from);
    }

    /**
     * Posts the common parameters to /live/getFollowers; this constructor calls build() before
     * setCallback, the reverse of the other request classes.
     */
    public static class FollowersRequest extends BaseSessionHttpMsg {

        public FollowersRequest(ResultCallback callback) {
            super(false);
            build();
            setCallback(callback);
        }

        @Override
        public String getPostTextParam() {
            return QueryUtil.buildQuery(CommonParams.getCommonParams());
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/live/getFollowers";
        }

        @Override
        public Map<String, String> getGetTextParam() {

            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject json = new JSONObject(content);
                int status = json.getInt("status");
                if (status != 200) {
                    return 2;
                }
                JSONArray jArr = json.getJSONArray("data");

                List<AnchorFriend> list = parseFriends(jArr);
                setResultObject(list);
                return 1;
            } catch (JSONException e) {
                return 2;
            }
        }

        /**
         * uid, uname, uface and is_verified are read with required getters. If one is missing, the
         * loop stops and the list returned holds only the items parsed before it, while
         * onRawResultContent still reports 1. isLive is 1 only when "broadcasting" is 1, and ship
         * is always 0.
         */
        public final List<AnchorFriend> parseFriends(JSONArray jArr) {
            List<AnchorFriend> list = new ArrayList<AnchorFriend>();
            try {
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject item = jArr.getJSONObject(i);
                    AnchorFriend anchor = new AnchorFriend();
                    AccountInfo account = new AccountInfo();
                    account.uid = item.getString("uid");
                    account.praise = item.optString("likenumber");
                    account.nickname = item
                            .getString("uname");

                    if(account.nickname == null) {
                        AccountInfo.logAccount(17, account.uid);
                    }

                    account.face = item.getString("uface");
                    account.videoCount = item.optInt("watchnumber", 0);
                    account.isVerified = item.getInt("is_verified");
                    account.level = item.optLong("level");
                    account.followerCount = item.optInt("followers_cnt");
                    account.signature = item.optString("sign");
                    account.isLive = item.optInt("broadcasting", 0) == 1 ? 1 : 0;
                    account.anchorLevel = item.optInt("anchor_level");
                    account.anchorLevelName = item.optString("anchor_level_name");
                    anchor.accountInfo = account;
                    anchor.ship = 0;
                    list.add(anchor);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

    }

    /**
     * Sends FollowersRequest to /live/getFollowers.
     */
    public static void getNewFollowers(ResultCallback callback) {
        FollowersRequest req = new FollowersRequest(callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Sends a FollowGuideRequest, not FollowersRequest; that class is defined outside this file.
     */
    public static void getFollowers(ResultCallback callback) {
        FollowGuideRequest req = new FollowGuideRequest(callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * type must be 1 or 2, or FollowListRequest.getBaseUrl throws.
     */
    public static void getFollowList(int type, String accessToken, int pageIndex, int pageSize,
                                     ResultCallback callback) {
        FollowListRequest req = new FollowListRequest(type, accessToken, pageIndex, pageSize,
                callback);
        HttpManager.getInstance().send(req);
    }

    public static void getProfile(String userid, int from, ResultCallback callback) {
        ProfileRequest req = new ProfileRequest(userid, from, callback);
        HttpManager.getInstance().send(req);
    }

    public static void getProfileWithScene(String userid, int from, String sceneId, String appId,
                                           ResultCallback callback) {
        ProfileRequest req = new ProfileRequest(userid, from, sceneId, appId, callback);
        HttpManager.getInstance().send(req);
    }

    public static void getRecommendFriends(int type, String userid, int page, int pagesize,
                                           ResultCallback callback) {
        RecommendFriendsRequest req =
                new RecommendFriendsRequest(type, userid, page, pagesize, callback);
        HttpManager.getInstance().send(req);
    }

    public static void getReplayVideos(String userid, int pageIndex, int pageSize,
                                       ResultCallback callback) {
        ReplayVideosRequest req = new ReplayVideosRequest(userid, pageIndex, pageSize, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Sends a FollowQueryRequest with the given paging and text.
     */
    public static void getLiveVideoList(String from, String txt, int page, int pageSize,
                                        ResultCallback callback) {
        FollowQueryRequest req = new FollowQueryRequest(from, txt, page, pageSize, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Sends a SearchRequest with the given index, text and paging.
     */
    public static void getRecordList(int idx, String txt, int page, int pageSize,
                                     ResultCallback callback) {
        SearchRequest req = new SearchRequest(idx, txt, page, pageSize, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Sends a PosterSetRequest built from the item's posterUrl.
     */
    public static void requestPosterFeed(AccountInfo.PosterItem posterId, ResultCallback callback) {
        PosterSetRequest req = new PosterSetRequest(posterId.posterUrl, callback);
        HttpManager.getInstance().send(req);
    }

    // Applies a level-up to the current account, then reloads the account from the server.
    public static void updateAccountInfo(int level, long total_exp, long cur_level_exp,
                                         long next_level_distance, String tip, String userid) {
        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        if (account != null) {
            // Acts only when the new level is strictly higher; an equal or lower level leaves the
            // account untouched and sends no request.
            if (account.level < level) {
                account.level = level;
                account.curExp = total_exp;
                account.levelStartExp = cur_level_exp;
                account.nextExp = next_level_distance;
                account.setLevelRight(tip);
                HandlerPool.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // The session's own user id is the account fetched, while this method's userid
                // argument is passed on as the "from" value.
                fetchRecommendations(UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int status, Object object) {
                        if (status == 1) {
                            // On status 1 the result must be an AccountInfo. Login type, the
                            // third-party flag and last-login info are copied from the session
                            // account onto it before it replaces the session account, so those
                            // fields survive the swap.
                            AccountInfo accountInfo = (AccountInfo) object;
                            accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                            accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                            accountInfo.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                            UserSession.getInstance().updateAccount(accountInfo);
                        }

                    }
                }, userid);

            }
        }
    }

}
