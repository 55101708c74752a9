/*
 * Searches the signed-in user's follow list by type and keyword, one page at a time, and parses
 * the matching users into a LiveApi.TopicVideoResult. The constructor reads the user id from
 * UserSession as the target before build(). getGetTextParam URL-encodes the keyword into the
 * query. onRawResultContent checks status and passes data to parseResult, which uses parseUsers
 * and isFollowed to map each user entry.
 */
package app.live.request2;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowQueryRequest extends SessionManager.BaseSessionHttpMsg {

    public String type;
    public String keyword;
    public int page;
    public int pageSize;
    public String targetUserId;

    public FollowQueryRequest(String type, String keyword, int page, int pageSize, ResultCallback callback) {
        super(false);
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        targetUserId = UserSession.getInstance().getUserId();

        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/follow/query";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        // type is put before encoding, so if encoding throws the map is returned holding type and
        // lacking the later keys.
        try {
            map.put("type", type + "");
            // Under UTF-8, e.g. "a b" is sent as "a+b"; the encoded text is stored back into
            // keyword.
            keyword = URLEncoder.encode(keyword, "utf-8");
            map.put("keyword", keyword);
            map.put("page", page + "");
            map.put("pagesize", pageSize + "");
            map.put("tuid", targetUserId);
        } catch (Exception e) {
            return map;
        }

        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // getInt and getJSONObject throw when a key is missing or has the wrong type, so a
            // reply lacking status or data ends in the catch and returns 2.
            int status = object.getInt("status");
            if (status != 200) {
                return 2;
            }

            JSONObject data = object.getJSONObject("data");
            if (null != data) {
                LiveApi.TopicVideoResult videolist = parseResult(data);
                setResultObject(videolist);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Keys land in differently named fields: keyword to message, next_page (default 1) to count,
     * description (default empty) to cursor, data_info to topicVideos. A null argument returns
     * null.
     */
    public final LiveApi.TopicVideoResult parseResult(JSONObject result) {
        LiveApi.TopicVideoResult videolist = null;
        if (null != result) {
            videolist = new LiveApi.TopicVideoResult();
            videolist.message = result.optString("keyword");
            videolist.count = result.optInt("next_page", 1);
            videolist.cursor = result.optString("description", "");
            videolist.topicVideos = parseUsers(result.optJSONArray("data_info"));
        }
        return videolist;
    }

    /**
     * Maps user_id to videoId, nickname to title, face to cover, follower_count to likeCount,
     * is_followed to isLive, sex to duration (default -1), is_live to rank and level to status
     * (default -1). A null array gives an empty list. An entry lacking user_id, nickname or face
     * is skipped while the loop continues.
     */
    public final List<LiveApi.TopicVideo> parseUsers(JSONArray array) {
        List<LiveApi.TopicVideo> videos = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);
                LiveApi.TopicVideo video = new LiveApi.TopicVideo();
                item.optInt("is_verified", 0);
                video.videoId = item.getString("user_id");
                video.title = item.getString("nickname");
                video.cover = item.getString("face");
                video.likeCount = item.optInt("follower_count", 0);
                video.isLive = isFollowed(item.optInt("is_followed", 0));
                video.duration = item.optInt("sex", -1);
                video.rank = item.optInt("is_live");
                video.status = item.optInt("level", -1);
                videos.add(video);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videos;
    }

    /**
     * Only 1 means followed; 0, which a missing key defaults to, and any other value give false.
     */
    public final boolean isFollowed(int status) {
        return status == 1;
    }
}
