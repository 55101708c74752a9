/*
 * Builds and sends three badge HTTP requests through HttpManager: fetching a user's badge list,
 * choosing the badge a user wears, and fetching badge images. Each public request method creates a
 * private message subclass that stores its parameters, registers the callback and calls build()
 * last. getGetTextParam then supplies uid, plus badgeid when choosing, as GET parameters with no
 * POST body. Each onRawResultContent returns 1 on success and 2 on failure, storing any parsed
 * result with setResultObject. parseBadgeInfo and parseBadges turn the list response into a
 * BadgeInfo of BadgeBo lists.
 */
package com.app.live.badge;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeMsgs {

    public void requestBadgeImg(String uid,AsyncActionCallback cb) {
        BadgeImgMsg badgeImgMsg = new BadgeImgMsg(uid,cb);
        HttpManager.getInstance().send(badgeImgMsg);
    }

    private class BadgeImgMsg extends SessionManager.BaseSessionHttpMsg2 {
        public BadgeImgMsg(String uid,AsyncActionCallback cb) {
            super(true);
            this.uid = uid;
            setCallback(cb);
            // Only this request is marked as batchable.
            setCanBatch(true);
            build();
        }

        public String uid;

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/Badge/getImg";
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            return params;
        }

        /**
         * Returns failure (2) for empty content, a missing data object, a missing or empty list,
         * or malformed JSON. Success (1) stores the raw JSONArray, not parsed BadgeBo objects.
         */
        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject == null) {
                    return 2;
                }
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                int x_switch = jsonObject.optInt("isshowoff", 0);

                // The isshowoff switch (0 when absent) is saved for the current user before the
                // list check. So it is stored even when the method then returns 2 for an empty
                // list.
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setSwitchStatus(AccountManager.getInst().getCurrentUserId(), x_switch);

                if (null == jsonArray || jsonArray.length() <= 0) {
                    return 2;
                }
                setResultObject(jsonArray);
                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    public void requestChooseBadge(String uid,String badgeId,AsyncActionCallback cb) {
        // The argument order differs here: ChooseBadgeMsg takes badgeId before uid.
        ChooseBadgeMsg m = new ChooseBadgeMsg(badgeId, uid,cb);
        HttpManager.getInstance().send(m);
    }

    private class ChooseBadgeMsg extends SessionManager.BaseSessionHttpMsg2{
        public ChooseBadgeMsg(String badgeId,String uid,AsyncActionCallback cb) {  //选择徽章
            super(false);
            this.badgeId = badgeId;
            this.uid = uid;
            setCallback(cb);
            build();
        }

        public String uid;
        public String badgeId;

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/Badge/chose";
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("badgeid", badgeId);
            return params;
        }

        /**
         * Only a status of 200 counts as success. A missing status reads as 0 and, like malformed
         * JSON, gives 2.
         */
        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    public void requestBadgeList(String uid,AsyncActionCallback cb) {
        BadgeListMsg m = new BadgeListMsg(uid,cb);
        HttpManager.getInstance().send(m);
    }

    private class BadgeListMsg extends SessionManager.BaseSessionHttpMsg2 {
        public BadgeListMsg(String uid,AsyncActionCallback cb) {
            super(false);
            this.uid = uid;
            this.mCb = cb;
            setCallback(mCb);
            build();
        }

        public String uid;
        public AsyncActionCallback mCb;

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/Badge/getList";
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            return params;
        }

        /**
         * On status 200 the whole response goes to parseBadgeInfo, which reads its data object.
         * Any other status or malformed JSON gives 2 with no result object set.
         */
        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    setResultObject(parseBadgeInfo(jsonObject));
                    return 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * An element that is not a JSON object makes getJSONObject throw and is skipped, while the
     * rest are still parsed. For example, [{...}, 5, {...}] gives two badges. A null or empty
     * array gives an empty list, never null.
     */
    public final ArrayList<BadgeBo> parseBadges(JSONArray jsonArray) {
        ArrayList<BadgeBo> badges = new ArrayList<BadgeBo>();
        if (null == jsonArray || jsonArray.length() <= 0) {
            return badges;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                BadgeBo badgeBo = BadgeBo.fromJson(jsonArray.getJSONObject(i));
                badges.add(badgeBo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return badges;
    }


    /**
     * A missing data object gives a BadgeInfo with only defaults: null lists and a count of 0.
     * Otherwise a missing honorlist or activitylist becomes an empty list, because optJSONArray
     * returns null and parseBadges maps that to an empty list.
     */
    public final BadgeInfo parseBadgeInfo(JSONObject badgeJson) {
        BadgeInfo badgeInfo = new BadgeInfo();
        JSONObject data = badgeJson.optJSONObject("data");
        if (null == data) {
            return badgeInfo;
        }

        badgeInfo.setNickName(data.optString("nickname"));

        badgeInfo.setBadgeCount(data.optInt("badgecount"));

        badgeInfo.setBadgeUrl(data.optString("badge_url"));
        badgeInfo.setHonorList(parseBadges(data.optJSONArray("honorlist")));
        badgeInfo.setActivityList(parseBadges(data.optJSONArray("activitylist")));

        return badgeInfo;

    }
}
