/*
 * Queries the completion list of coin tasks with uid, vid and page as GET parameters and parses
 * data.list into BonusCompletionStatus entries. The constructor is protected and leaves the fields
 * unset, so callers fill mUid, mVid and page before sending. Parsing uses lenient opt getters, so
 * absent entry fields fall back to 0 or "" instead of failing.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusCompletionStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUid;
    public String mVid;

    public int page;


    /**
     * Unlike the audio messages, this does not call build() or set a callback itself.
     */
    protected BonusCompletionStatusMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/getCoinTaskCompletion";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("vid",mVid);
        // page is sent as a decimal string, so the default 0 is sent as "0".
        params.put("page", "" + page);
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
            JSONObject root = new JSONObject(content);
            // A missing "data" object throws and yields 2. Because parse never returns null for
            // non-null data, any object under "data" yields 1.
            Result result = parse(root.getJSONObject("data"));
            if (result != null) {
                this.setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * If "list" is absent or not an array, statuses stays null rather than becoming an empty list.
     */
    public final Result parse(JSONObject jData) {
        if (jData == null) {
            return null;
        }
        Result _result = new Result();
        JSONArray jItems = jData.optJSONArray("list");
        if (jItems != null) {
            ArrayList<BonusCompletionStatus> list = new ArrayList<>();
            for (int i = 0; i < jItems.length(); i++) {
                // Entries that are not JSON objects come back null and are skipped, so statuses
                // can be shorter than the array.
                BonusCompletionStatus item = parseStatus(jItems.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
            _result.statuses = list;
        }
        return _result;
    }

    public final BonusCompletionStatus parseStatus(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        BonusCompletionStatus status = new BonusCompletionStatus();
        // Missing keys give 0 for ints and "" for strings.
        int taskType = jo.optInt("task_type");
        String gift = jo.optString("gift");
        status.taskType = taskType;
        status.gift = gift;

        status.uid = jo.optString("uid");
        status.name = jo.optString("uname");
        status.face = jo.optString("face");
        status.gender = jo.optInt("gender");
        status.level = jo.optInt("level");
        status.count = jo.optInt("cnt");
        status.verified = jo.optInt("verified");

        return status;
    }

    public static class Result {
        public ArrayList<BonusCompletionStatus> statuses;
    }

    /**
     * One user's record for a coin task, read from a single list entry.
     */
    public static class BonusCompletionStatus {
        public int taskType;
        public String gift;
        // 用户
        public String uid;
        public String name;
        public String face;
        public int gender;
        public int level;
        public int verified;

        /**
         * Read from the "cnt" key.
         */
        public int count;
    }
}
