/*
 * Fetches coin task completion records for a video with a GET to /redPacket/getCoinTaskCompletion,
 * sending uid, vid and page as query parameters. The protected constructor sets none of these
 * fields, so the caller fills mUid, mVid and page before the request is built. The response's
 * "data.list" array is parsed entry by entry through parseStatus into a Result.
 */
package com.torrovex.cmvideo.chat.bonus;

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

    public String mVid;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/getCoinTaskCompletion";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("vid", mVid);
        // page is sent as a decimal string, so an unset page goes as "0".
        params.put("page", page+"");
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Holds one record per list entry. "uname" maps to name and "cnt" maps to count; the other
     * fields follow their keys.
     */
    public static class BonusCompletionStatus {
        public int taskType;
        public String gift;
        public String uid;
        public String name;
        public String face;
        public int gender;
        public int level;
        public int count;
        public int verified;
    }

    public static class Result {
        public ArrayList<BonusCompletionStatus> statusList;
    }

    public String mUid;
    public int page;

    protected BonusCompletionStatusMessage() {
        super(false);
    }

    /**
     * Uses the opt getters, so a missing key gives 0 or an empty string instead of an exception.
     * For example, {"cnt":3} yields count 3 and taskType 0.
     */
    public final BonusCompletionStatus parseStatus(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BonusCompletionStatus s = new BonusCompletionStatus();
        int taskType = obj.optInt("task_type");
        String gift = obj.optString("gift");
        s.taskType = taskType;
        s.gift = gift;

        String uid = obj.optString("uid");
        String name = obj.optString("uname");
        String face = obj.optString("face");
        int gender = obj.optInt("gender");
        int level = obj.optInt("level");
        int count = obj.optInt("cnt");
        int verified = obj.optInt("verified");
        s.uid = uid;
        s.name = name;
        s.face = face;
        s.gender = gender;
        s.level = level;
        s.count = count;
        s.verified = verified;

        return s;
    }

    /**
     * getJSONObject throws when "data" is missing, and parse returns null only for a null object,
     * so any valid body with a "data" object gives 1.
     */
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(rawResultContent);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                BonusCompletionStatusMessage.Result result = parse(dataObject);

                if (result != null) {
                    this.setResultObject(result);
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * A missing "list" leaves statusList null rather than empty. Entries that are not objects come
     * back null from optJSONObject and are skipped, so [{"cnt":3}, 5] gives one status.
     */
    public final Result parse(JSONObject jb){
        if (jb == null){
            return null;
        }
        Result result = new Result();
        JSONArray list = jb.optJSONArray("list");
        if ( list != null) {
            result.statusList = new ArrayList<>();
            for (int i = 0,len = list.length(); i < len; i++) {
                BonusCompletionStatus status = parseStatus(list.optJSONObject(i));
                if (status != null) {
                    result.statusList.add(status);
                }
            }
        }
        return result;
    }
}
