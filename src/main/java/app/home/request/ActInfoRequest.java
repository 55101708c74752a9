package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.util.PublicWordsUtil;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.dynamic.feed.request.FeedListResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActInfoRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int pageSize;
    public String activityId;

    public ActInfoRequest(boolean mVcodeFlag, int page, String activityId, int pageSize,
                          ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.activityId = activityId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/VideoActivity/getActInfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap map = PublicWordsUtil.getAddressMap();
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("type", "hot");
        map.put("id", activityId + "");
        map.put("tuid", UserSession.getInstance().getUserId());
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid",   "8011");
        map.put("isNew", "1");
        return QueryUtil.buildQuery(map);
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            int status = json.optInt("status");
            if (status == 200) {
                FeedListResult result = new FeedListResult();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    JSONObject info = data.optJSONObject("info");
                    ArrayList<FeedBO> feedBOS = new ArrayList<>();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            if (item == null)
                                continue;
                            FeedBO feedBO = parseFeed(item);
                            if (feedBO != null) {
                                feedBOS.add(feedBO);
                            }
                        }
                    }
                    result.feeds.addAll(feedBOS);
                    result.hasNext = data.optInt("count") > (page - 1) * pageSize + feedBOS.size();
                    result.extra = info;
                    setResultObject(result);
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final FeedBO parseFeed(JSONObject json) {
        FeedBO feedBO = new FeedBO();
        JSONObject userObj = json.optJSONObject("user");
        feedBO.setNickname(userObj.optString("nickname"));
        feedBO.setUid(userObj.optString("uid"));
        feedBO.setFace(userObj.optString("face"));
        feedBO.setSex(userObj.optInt("sex"));
        feedBO.setVerified(userObj.optInt("is_verified"));
        feedBO.setLevel(userObj.optInt("level"));

        JSONObject video = json.optJSONObject("video");
        feedBO.setVid(video.optString("vid"));
        feedBO.setFeedId(video.optString("feed_id"));
        feedBO.setTitle(video.optString("title"));
        feedBO.setFeedType(FeedBO.FeedType.SHORT_VIDEO);
        feedBO.mediaType = "video";
        feedBO.setImageUrl(video.optString("image_url"));
        feedBO.setVideoAnimation(video.optString("videoanimation"));
        feedBO.setWidth(video.optInt("width"));
        feedBO.setHeight(video.optInt("height"));
        feedBO.setFeature(video.optString("feature"));
        feedBO.setLikeNum(
                video.optLong("like_num")
        );
        feedBO.setDuration(video.optLong("duration"));
        feedBO.setCommentNum(video.optInt("comment_num"));
        feedBO.status = video.optString("status", "0");
        feedBO.setC(video.optString("c"));
        feedBO.setD(video.optString("d"));
        feedBO.setRid(video.optString("rid"));
        feedBO.setWornBadge(video.optString("worn_badge"));
        return feedBO;
    }

}
