/*
 * Sends the three badge HTTP requests (fetch the badge list, fetch badge images, choose a badge)
 * through HttpManager and turns their JSON replies into results. Each public fetch method builds a
 * private request, passes the caller's callback into it and sends it. The request's constructor
 * sets the callback and calls build(). The request then supplies the server base URL plus a path
 * and a parameter map keyed by "uid" (and "badgeid"). Its parseResponse returns 1 on success and 2
 * otherwise, handing any parsed value to setResult. The request classes are inner (non-static), so
 * the list request reuses this instance's parseBadgeInfo and parseBadgeList.
 */
package com.cmcm.calvatra.badge;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeMsgs {

    private class BadgeListRequest extends SessionManager.BaseSessionHttpMsg2 {
        public String userId;
        public AsyncActionCallback mCb;

        public BadgeListRequest(String uid, AsyncActionCallback cb) {
            super(false);
            this.userId = uid;
            this.mCb = cb;
            // The callback is registered before build(), so it is in place for the built request.
            setCallback(mCb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+ "/Badge/getList";
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            return params;
        }

        // 1 表示成功, 2 表示失败
        @Override
        public int parseResponse(String jsonData) {
            // A null or empty body counts as failure without attempting to parse.
            if (TextUtils.isEmpty(jsonData)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Only a top-level status of exactly 200 succeeds; a missing status reads as 0 and
                // falls through to 2.
                if (jsonObject.optInt("status") == 200) {
                    // Parsing is delegated to the enclosing BadgeMsgs, and the resulting BadgeInfo
                    // becomes the callback's result.
                    BadgeInfo info = parseBadgeInfo(jsonObject);
                    setResult(info);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    private class BadgeImageRequest extends SessionManager.BaseSessionHttpMsg2 {
        public String userId;

        public BadgeImageRequest(String uid, AsyncActionCallback cb) {
            super(true);
            this.userId = uid;
            setCallback(cb);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+ "/Badge/getImg";
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            return params;
        }

        @Override
        public int parseResponse(String jsonData) {
            if (TextUtils.isEmpty(jsonData)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Unlike the list request, no status is checked here; the reply only needs a
                // "data" object.
                JSONObject jobjData = jsonObject.optJSONObject("data");
                if (jobjData == null) {
                    return 2;
                }
                JSONArray array = jobjData.optJSONArray("list");
                // A missing "isshowoff" defaults to 0.
                int isShowOff = jobjData.optInt("isshowoff", 0);
                // The switch is stored for the logged-in account from AccountManager, not for the
                // userId sent in the request. It is stored before the list is checked, so it is
                // saved even when this reply reports failure for an empty list.
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setUserFunctionSwitch(
                        AccountManager.getInstance().getUid(),isShowOff);
                // A missing or zero-length "list" yields 2, so callers get a non-empty JSONArray
                // on success.
                if (array != null && array.length() > 0) {
                    setResult(array);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    private class BadgeChooseRequest extends SessionManager.BaseSessionHttpMsg2 {
        public String badgeId;
        public String userId;

        public BadgeChooseRequest(String bid, String uid, AsyncActionCallback cb) {
            super(false);
            this.badgeId = bid;
            this.userId = uid;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+ "/Badge/chose";
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            params.put("badgeid", badgeId);
            return params;
        }

        @Override
        public int parseResponse(String jsonData) {
            if (TextUtils.isEmpty(jsonData)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // Success carries no result object; only the status matters.
                if (jsonObject.optInt("status") == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

    }

    public void fetchBadgeList (String userId, AsyncActionCallback callback) {
        HttpManager.getInstance().sendRequest(new BadgeListRequest(userId, callback));
    }

    /**
     * Without a "data" object the returned BadgeInfo is left with its defaults and no lists are
     * set. Otherwise "badgecount" goes to level and "badge_url" to account. "honorlist" becomes
     * the owned badges and "activitylist" the display badges, each via parseBadgeList, so a
     * missing list becomes an empty one.
     */
    public final BadgeInfo parseBadgeInfo(JSONObject obj) {
        BadgeInfo info = new BadgeInfo();
        JSONObject objData = obj.optJSONObject("data");
        if (objData != null) {
            info.setNickName(objData.optString("nickname"));
            info.setLevel(objData.optInt("badgecount"));
            info.setAccount(objData.optString("badge_url"));

            ArrayList<BadgeBo> honorBadges = parseBadgeList(objData.optJSONArray("honorlist"));
            ArrayList<BadgeBo> activityBadges = parseBadgeList(objData.optJSONArray("activitylist"));

            info.setOwnedBadges(honorBadges);
            info.setDisplayBadges(activityBadges);
        }
        return info;
    }

    /**
     * Never returns null: a null or empty array gives an empty list. An element that is not a JSON
     * object makes getJSONObject throw; that exception is logged and the element skipped, so the
     * list can be shorter than the array.
     */
    public final ArrayList<BadgeBo> parseBadgeList (JSONArray array) {
        ArrayList<BadgeBo> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jobj = array.getJSONObject(i);
                    BadgeBo badge = BadgeBo.fromJson(jobj);
                    list.add(badge);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public void fetchBadgeImages (String userId, AsyncActionCallback callback) {
        HttpManager.getInstance().sendRequest(new BadgeImageRequest(userId, callback));
    }

    public void chooseBadge (String userId, String badgeId, AsyncActionCallback callback) {
        // The request constructor takes the badge id first, so the arguments are passed in the
        // reverse of this method's order.
        HttpManager.getInstance().sendRequest(new BadgeChooseRequest(badgeId, userId, callback));
    }
}
