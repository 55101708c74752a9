/*
 * Queries the tqav getNewTqavInfo endpoint for one video and turns the first two entries of the
 * data array into one VCallUserInfo. Unlike the union variant, entries are assigned by index
 * alone, with no broadcaster flag, coin or contribution lists. parseResponse returns 1 only for
 * status 200 with a parsed first user, and it always stores the parse result, or null, through
 * setResult. The protected constructor neither sets videoId nor calls build, so a caller must
 * assign videoId, which getParams reads.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;

    protected VCallUserQueryMessage() {
        super(false);
    }

    /**
     * Fields for the entry at index 0 are unprefixed and include the stream width and height.
     * Fields for index 1 carry the second prefix and have no stream size.
     */
    public static class VCallUserInfo {
        public long mLevel;
        public String mUserId;
        public String userNickname;
        public String userFaceUrl;
        public int verifyType;
        public long userContribution;
        public long userCurrentExp;
        public int userInterviewX;
        public int userInterviewY;
        public int userInterviewWidth;
        public int userInterviewHeight;
        public int mVideoWidth;
        public int mVideoHeight;

        public String secondUserId;
        public String secondUserNickname;
        public String secondUserFaceUrl;
        public long secondUserLevel;
        public long secondUserContribution;
        public int secondUserVerifyType;
        public long secondUserCurrentExp;
        public int secondUserInterviewX;
        public int secondUserInterviewY;
        public int secondUserInterviewWidth;
        public int secondUserInterviewHeight;
    }

    /**
     * Reads only indices 0 and 1, so [A, B, C] gives first user A and second user B, and C is
     * ignored. An entry at index 0 with an empty uid is not skipped: it stays the first user, and
     * the method returns null even when index 1 has a uid.
     */
    public static VCallUserInfo parseVCallUserInfo(JSONArray data) {
        if (data == null) {
            return null;
        }
        VCallUserInfo userInfo = new VCallUserInfo();
        for (int i = 0; i < data.length(); i++) {
            // Each element must be a JSON object for this cast.
            JSONObject object = (JSONObject) data.opt(i);
            if (i == 0) {
                userInfo.mUserId = object.optString("uid", "");
                // level defaults to 1, while other numbers default to 0 and strings default to
                // empty.
                userInfo.mLevel = object.optLong("level", 1);
                userInfo.userNickname = object.optString("nickname", "");
                userInfo.userFaceUrl = object.optString("faceUrl", "");
                userInfo.userContribution = object.optLong("contribution", 0);
                userInfo.verifyType = object.optInt("verify_type", 0);
                userInfo.userCurrentExp = object.optLong("currentExp", 0);
                userInfo.userInterviewX = object.optInt("interviewx", 0);
                userInfo.userInterviewY = object.optInt("interviewy", 0);
                userInfo.userInterviewWidth = object.optInt("interviewwidth", 0);
                userInfo.userInterviewHeight = object.optInt("interviewheight", 0);
                userInfo.mVideoWidth = object.optInt("streamwidth", 0);
                userInfo.mVideoHeight = object.optInt("streamheight", 0);
            } else if (i == 1) {
                userInfo.secondUserId = object.optString("uid", "");
                userInfo.secondUserInterviewX = object.optInt("interviewx", 0);
                userInfo.secondUserInterviewY = object.optInt("interviewy", 0);
                userInfo.secondUserInterviewWidth = object.optInt("interviewwidth", 0);
                userInfo.secondUserInterviewHeight = object.optInt("interviewheight", 0);
                userInfo.secondUserLevel = object.optLong("level", 1);
                userInfo.secondUserNickname = object.optString("nickname", "");
                userInfo.secondUserFaceUrl = object.optString("faceUrl", "");
                userInfo.secondUserContribution = object.optLong("contribution", 0);
                userInfo.secondUserVerifyType = object.optInt("verify_type", 0);
                userInfo.secondUserCurrentExp = object.optLong("currentExp", 0);
            }
        }
        // An empty array, or a first entry without a uid, yields null.
        return TextUtils.isEmpty(userInfo.mUserId) ? null : userInfo;
    }

    @Override
    public int parseResponse(String result) {
        // A missing or non-integer status, or a missing data array, throws JSONException. It is
        // ignored, leaving code 2 and a null result.
        VCallUserInfo userInfo = null;
        int responseCode = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result);
                int status = response.getInt("status");
                if (status == 200) {
                    userInfo = parseVCallUserInfo(response.getJSONArray("data"));
                    if (userInfo != null) {
                        responseCode = 1;
                    }
                }
            } catch (JSONException e) {
            }
        }
        setResult(userInfo);
        return responseCode;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", videoId);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/tqav/getNewTqavInfo";
    }
}
