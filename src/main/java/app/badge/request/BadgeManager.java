/*
 * Sends three badge requests through HttpManager.getInstance() and parses their replies: fetching
 * a user's badge list, choosing a badge, and fetching the badge image list. Each request class
 * builds its URL from ServerUrls.apiBase() and passes uid plus any other parameters as query
 * parameters. In onRawResultContent each returns 1 for a usable reply and 2 otherwise, storing any
 * parsed value with setResultObject. The list request passes its JSON to parseUserBadges on the
 * enclosing manager, which uses parseBadgeList and BadgeInfo.fromJson. The image request also
 * saves the reply's isshowoff value to AppPreferences.
 */
package app.badge.request;

import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.badge.model.BadgeInfo;
import app.badge.model.UserBadges;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeManager {

    /**
     * Static entry point that lets the inner BadgeListRequest reach the parser through
     * BadgeManager.this; it only delegates.
     */
    public static UserBadges parseBadges(BadgeManager manager, JSONObject result) {
        return manager.parseUserBadges(result);
    }

    /**
     * Always returns a UserBadges instance. If the reply has no data object, every field stays at
     * its default and both lists remain null. Otherwise both lists are set, each empty when its
     * key is missing.
     */
    public final UserBadges parseUserBadges(JSONObject result) {
        UserBadges badge = new UserBadges();
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            badge.setNickname(data.optString("nickname"));
            badge.setBadgeCount(data.optInt("badgecount"));
            badge.setBadgeUrl(data.optString("badge_url"));
            // 荣耀
            JSONArray honorArray = data.optJSONArray("honorlist");
            ArrayList<BadgeInfo> honorList = parseBadgeList(honorArray);
            badge.setHonorList(honorList);
            // 活动
            JSONArray activityArray = data.optJSONArray("activitylist");
            ArrayList<BadgeInfo> activityList = parseBadgeList(activityArray);
            badge.setActivityList(activityList);
        }
        return badge;
    }

    /**
     * Never returns null. Entries that are not JSON objects throw in getJSONObject and are skipped
     * after logging, so [{...}, 5, {...}] yields two badges in their original order.
     */
    public final ArrayList<BadgeInfo> parseBadgeList(JSONArray array) {
        ArrayList<BadgeInfo> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i=0; i< array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    BadgeInfo badge = BadgeInfo.fromJson(obj);
                    list.add(badge);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void requestBadgeList(String userId, ResultCallback callback) {
        BadgeListRequest request = new BadgeListRequest(userId, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * The request constructor takes the badge id first and the user id second, so honorId goes in
     * front here.
     */
    public void chooseBadge(String userId, String honorId, ResultCallback callback) {
        BadgeChooseRequest request = new BadgeChooseRequest(honorId, userId, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestBadgeImage(String userId, ResultCallback callback) {
        BadgeImageRequest request = new BadgeImageRequest(userId, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Fetches the badge image list for a user; its result object is the raw JSONArray found under
     * data.list.
     */
    public class BadgeImageRequest extends SessionManager.BaseSessionHttpMsg {

        public String userId;

        public BadgeImageRequest(String userId, ResultCallback callback) {
            super(true);
            this.userId = userId;
            setCallback(callback);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return  ServerUrls.apiBase() + "/Badge/getImg";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("uid", userId);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Returns 2 for empty content, a missing data object, a missing or empty list, or
         * malformed JSON. Otherwise it stores the array and returns 1.
         */
        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject result = new JSONObject(content);
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return 2;
                }
                JSONArray array = data.optJSONArray("list");
                // isshowoff defaults to 0 and is saved before the list is checked, so it is stored
                // even when the call then returns 2. It is saved under the signed-in session
                // user's id, not the requested userId.
                int isShowOff = data.optInt("isshowoff",0);
                AppPreferences.initInstance(AppState.getApplication()).setUserFunctionSwitch(UserSession.getInstance().getUserId(),isShowOff);
                if (array != null && array.length() > 0) {
                    setResultObject(array);
                    return 1;
                }
                return 2;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }


    /**
     * Chooses a badge for a user; the reply yields no result object, only a status.
     */
    public class BadgeChooseRequest extends SessionManager.BaseSessionHttpMsg {

        public String badgeId;
        public String userId;

        public BadgeChooseRequest(String badgeId, String userId, ResultCallback callback) {
            super(false);
            this.badgeId = badgeId;
            this.userId = userId;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/Badge/chose";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("uid", userId);
            params.put("badgeid", badgeId);
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject result = new JSONObject(content);
                int status = result.optInt("status");
                // Only a status of exactly 200 returns 1; a missing status reads as 0 and returns
                // 2.
                if (status == 200) {
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }


    /**
     * Fetches a user's full badge list and delivers it as a UserBadges result object.
     */
    public class BadgeListRequest extends SessionManager.BaseSessionHttpMsg {

        public String userId;
        public ResultCallback callback;

        public BadgeListRequest(String userId, ResultCallback callback) {
            super(false);
            this.userId = userId;
            this.callback = callback;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/Badge/getList";
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("uid", userId);
            return params;
        }

        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject result = new JSONObject(content);
                int status = result.optInt("status");
                if (status == 200) {
                    // Uses the enclosing manager's parser, so as a non-static inner class this
                    // request can only be created through a BadgeManager instance.
                    UserBadges honorInfo = parseBadges(BadgeManager.this, result);
                    setResultObject(honorInfo);
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }


}
