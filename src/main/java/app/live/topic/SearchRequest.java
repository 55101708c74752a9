/*
 * Sends a GET search to the /search/searchkeyword endpoint with the search type, keyword, page and
 * page size, and turns the JSON reply into a result object. The constructor stores all four query
 * fields and the callback before calling build(). onRawResultContent reports 1 for success and 2
 * for failure. For search type 1 it converts the "data" object through parseResult, which picks
 * parseUsers, or parseVideos plus parseLocations, by the type echoed in the reply; for other types
 * it passes the raw "data" object on.
 */
package app.live.topic;

import com.app.live.activity.VideoDataInfo;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends SessionManager.BaseSessionHttpMsg {
    public String keyword;
    public int page;
    public int pageSize;
    public int searchType;

    public SearchRequest(int searchType, String keyword, int page,int pageSize, ResultCallback cb) {
        super(false);
        this.searchType = searchType;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        setCallback(cb);
        setSenorsReport(true);
        build();
    }
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/search/searchkeyword";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "" + searchType);
        param.put("keyword", keyword);
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        return param;
    }
    @Override
    public String getPostTextParam() {
        return null;
    }


    @Override
    public int onRawResultContent(String content) {
        JSONObject dt;
        JSONObject data = null;
        try {
            dt = new JSONObject(content);
            // Any status other than 200 fails before "data" is read; a missing "status" throws
            // JSONException, which also ends in 2.
            if(dt.getInt("status") != 200){
                return 2;
            }

            // getJSONObject throws for a missing or non-object "data", which lands in the catch
            // and returns 2.
            data = dt.getJSONObject("data");
            if (data != null) {
                Object result;
                if (searchType == 1) {
                    result = parseResult(data);
                } else {
                    result = data;
                }
                setResultObject(result);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final boolean isUserType(int type){
        return type == 1;
    }

    /**
     * Copies echoed keys into differently named result fields ("type" to total, "keyword" to
     * message, "next_page" to count with default 1, "description" to cursor), then parses
     * "data_info" by that type: 1 as users, 2 as videos with a "location" list. A JSONException
     * stops parsing but still returns the partly filled result, so for type 2 without "location"
     * videoInfos is set and users is not.
     */
    public final LiveApi.TopicVideoResult parseResult(JSONObject object){
        if (object == null) {
            return null;
        }
        LiveApi.TopicVideoResult result = new LiveApi.TopicVideoResult();
        try {
            result.total = object.getInt("type");
            result.message = object.getString("keyword");
            result.count = object.optInt("next_page", 1);
            result.cursor = object.optString("description", "");
            JSONArray data = object.getJSONArray("data_info");
            if (result.total == 1) {
                result.topicVideos = parseUsers(data);
            }else if (result.total == 2){
                result.videoInfos = parseVideos(data);
                //代表有地址
                JSONArray locData = object.getJSONArray("location");
                List<LiveApi.TopicUser> users = parseLocations(locData);
                result.users = users;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null array gives an empty list; each element that is not a JSON object is skipped on its
     * own, and missing keys read as "" or, for "type", -1.
     */
    public final List<LiveApi.TopicUser> parseLocations(JSONArray object){
        List<LiveApi.TopicUser> result = new ArrayList<LiveApi.TopicUser>();
        if (object != null) {
            JSONObject jobj = new JSONObject();
            for (int i = 0; i < object.length(); i++) {
                try {
                    LiveApi.TopicUser user = new LiveApi.TopicUser();
                    jobj =object.getJSONObject(i);
                    user.count= jobj.optInt("type",-1);
                    user.sign = jobj.optString("keyword");
                    user.uid = jobj.optString("uid");
                    user.uname = jobj.optString("vid");
                    user.face = jobj.optString("url");
                    result.add(user);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The array must be non-null, which parseResult's getJSONArray ensures. "user_id", "nickname",
     * "face" and "praise" are required: an entry lacking any of them throws and is dropped, while
     * the other keys fall back to defaults.
     */
    public final List<LiveApi.TopicVideo> parseUsers(JSONArray object){
        List<LiveApi.TopicVideo> videos = new ArrayList<LiveApi.TopicVideo>();
        for (int i = 0; i < object.length(); i++){
            try {
                JSONObject jobj = object.getJSONObject(i);
                LiveApi.TopicVideo video = new LiveApi.TopicVideo();
                jobj.optInt("is_verified", 0);
                video.url = jobj.optString("worn_badge");
                video.videoId = jobj.getString("user_id");
                video.title = jobj.getString("nickname");
                video.cover = jobj.getString("face");
                video.viewCount = jobj.getInt("praise");
                video.likeCount = jobj.optInt("follower_count",0);
                // Only is_followed equal to 1 sets isLive; 0, a missing key and any other value
                // give false.
                video.isLive = isUserType(jobj.optInt("is_followed",0));
                video.rank = jobj.optInt("is_live");
                video.duration = jobj.optInt("sex",-1);
                video.status = jobj.optInt("level", -1);
                video.type = jobj.optInt("anchor_level", 0);
                videos.add(video);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videos;
    }

    /**
     * A null array gives an empty list; each JSON object element goes through
     * VideoDataInfo.fromJson, and an element that is not an object is skipped.
     */
    public final List<VideoDataInfo> parseVideos(JSONArray data) {
        List<VideoDataInfo> videos = new ArrayList<VideoDataInfo>();
        if (data != null) {
            for (int i = 0; i < data.length(); i ++) {
                try {
                    JSONObject jobj = data.getJSONObject(i);
                    VideoDataInfo video = VideoDataInfo.fromJson(jobj);
                    videos.add(video);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return videos;
    }
}
