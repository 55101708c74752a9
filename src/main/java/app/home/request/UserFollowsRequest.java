/*
 * Fetches the lists of videos from followed users and turns the reply into a FeedListResult. The
 * constructor stores limit and lastTime before build(), and getPostTextParam sends them with pid
 * and posid. onRawResultContent parses the body and hands it to parseFollowsResponse with the
 * request's lastTime, which decides whether the current user is put first. The result's rid holds
 * the lastTime value from the reply, or "0" when it is absent.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.fond.parser.BroadcastItem;
import app.dynamic.feed.request.FeedListResult;
import app.dynamic.feed.request.FeedParser;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFollowsRequest extends BaseSessionHttpMsg {
    public String limit;
    public String lastTime;

    public UserFollowsRequest(String limit, String lastTime, ResultCallback callback) {
        super(false);
        this.limit = limit;
        this.lastTime = lastTime;
        setCallback(callback);
        setCanBatch(true);
        this.build();
    }

    /**
     * Returns null for a null object, a non-200 status, a missing data object or any exception.
     * Otherwise it returns a filled FeedListResult.
     */
    public static FeedListResult parseFollowsResponse(JSONObject jsonObject, String lastTime) {
        if (jsonObject == null) {
            return null;
        }
        try {
            if (jsonObject.optInt("status") == 200) {
                FeedListResult feedResult = new FeedListResult();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    data.optString("rid");
                    JSONArray array = data.optJSONArray("list");
                    JSONArray temp = data.optJSONArray("business");
                    List<FeedBO> feedBOs = new ArrayList<>();
                    List<UserBO> userBOs = new ArrayList<>();
                    if (temp != null && temp.length() > 0) {
                        int length = temp.length();
                        for (int i = 0; i < length; i++) {
                            UserBO user = new UserBO();
                            user.type = 3;
                            JSONObject object = temp.optJSONObject(i);
                            BroadcastItem.fromJson(object);
                            userBOs.add(user);
                        }
                    }
                    // Each node pairs a user object with that user's own feed list. Feeds from all
                    // nodes are gathered into one flat list.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject node = array.optJSONObject(i);
                            if (node != null) {
                                JSONObject userObj = node.optJSONObject("user");
                                JSONArray feedList = node.optJSONArray("list");
                                UserBO user = new UserBO();
                                // A node without a user object adds no user to the list, but its
                                // feeds are still parsed and added.
                                if (userObj != null) {
                                    user.uid = userObj.optString("uid");
                                    user.nickname = userObj.optString("nickname");
                                    user.face = userObj.optString("face");
                                    user.sex = userObj.optString("sex");
                                    user.is_verified = userObj.optString("is_verified");

                                    // unread is read from the node itself, not from the user
                                    // object.
                                    user.unread = node.optString("unread");
                                    // videoCounts counts raw list entries, including ones parseFeed
                                    // later rejects, so it can exceed feedIds.size().
                                    user.videoCounts = feedList != null ? feedList.length() : 0;
                                    userBOs.add(user);
                                }
                                if (feedList != null && feedList.length() > 0) {
                                    for (int j = 0; j < feedList.length(); j++) {
                                        JSONObject item = feedList.optJSONObject(j);
                                        FeedBO feed = FeedParser.parseFeed(item);
                                        if (feed != null) {
                                            feedBOs.add(feed);
                                            // Each accepted feed's id is also recorded on its
                                            // user, so the user's feedIds follow the order of that
                                            // user's list.
                                            user.feedIds.add(feed.getFeedId());
                                            if (j == 0 && feed != null) {
                                                feed.getVideoUrl();
                                                feed.getCoverUrl();
                                                feed.getFeedId();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // On the first page the current user is listed first.
                        if ("0".equals(lastTime)) {
                            // This runs only inside the list branch, so with an empty or missing
                            // list the current user is not added even on the first page. When
                            // added, it is the first user, with type 1 and unread "0".
                            UserBO user = new UserBO();
                            user.unread = "0";
                            user.type = 1;
                            user.uid = UserSession.getInstance().getUserId();
                            user.face = UserSession.getInstance().getCurrentAccount().face;
                            feedResult.users.add(user);
                        }
                    }
                    // Users are appended after the optional current-user entry, type 3 users first
                    // and then list users. A first page with one business entry and two follows is
                    // ordered self, business, follow, follow.
                    feedResult.users.addAll(userBOs);
                    feedResult.feeds.addAll(feedBOs);
                    String hasNext = data.optString("hasnext");
                    String lastTimeFromServer = data.optString("lastTime");
                    // hasNext is true only when hasnext is exactly "1". rid falls back to "0" when
                    // the reply has no lastTime.
                    feedResult.hasNext = TextUtils.equals(hasNext, "1");
                    feedResult.rid = TextUtils.isEmpty(lastTimeFromServer) ? "0" : lastTimeFromServer;
                    return feedResult;
                }
            }
        } catch (Exception e) {
            // Any exception during parsing, not only JSONException, is logged and produces a null
            // result.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/getUidFollowsListV2";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        // limit and lastTime are joined to "", so a null field is sent as the text "null".
        map.put("limit", "" + this.limit);
        map.put("lastTime", "" + this.lastTime);
        map.put("posid", "8012");
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            FeedListResult result = parseFollowsResponse(jsonObject, lastTime);
            // A null result from parseFollowsResponse makes the method return 2, the same as a
            // parse error.
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
