/*
 * Queries the tqav getNewTqavInfoV2 endpoint for one video and folds the data array into a single
 * UnionVCallUserInfo: a broadcaster plus up to two other users. parseResponse returns 1 only when
 * status is 200 and the parser returns non-null, and it always stores that result, or null,
 * through setResult. parseUnionUserInfo is public and static, so it also works on arrays obtained
 * elsewhere. The constructor neither sets videoId nor calls build, so a caller must assign
 * videoId, which getParams reads.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionVCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;

    /**
     * Only calls super(false). No callback, signature or build() call is set up here.
     */
    protected UnionVCallUserQueryMessage() {
        super(false);
    }

    /**
     * Holds one response's broadcaster entry and up to two user entries. The first user fills the
     * unprefixed fields, including mVideoWidth and mVideoHeight. The second user fills the
     * second-prefixed fields, which have no stream size. The broadcaster fills only the three
     * broadcaster fields.
     */
    public static class UnionVCallUserInfo {
        public long mLevel;
        public String mUserId;
        public String userNickname;
        public String userFaceUrl;
        public int verifyType;
        public long userContribution;
        public long userCurrentExp;
        public List<String> userContributionTop3;
        public int userInterviewX;
        public int userInterviewY;
        public int userInterviewWidth;
        public int userInterviewHeight;
        public int mVideoWidth;
        public int mVideoHeight;
        public long userGroupDivideCoin;
        public String secondUserId;
        public String secondUserNickname;
        public String secondUserFaceUrl;
        public long secondUserLevel;
        public long secondUserContribution;
        public int secondUserVerifyType;
        public long secondUserCurrentExp;
        public List<String> secondUserContributionTop3;
        public int secondUserInterviewX;
        public int secondUserInterviewY;
        public int secondUserInterviewWidth;
        public int secondUserInterviewHeight;
        public long secondUserGroupDivideCoin;

        public String broadcasterId;
        public long broadcasterGroupDivideCoin;
        public List<String> broadcasterContributionTop3;
    }

    /**
     * Walks the array once and routes each entry by content, not by position. An entry with
     * isBroadcaster 1 fills the broadcaster fields, the first other entry fills the first user,
     * and the next fills the second user; any further entries are ignored. For example, [A
     * (isBroadcaster 0), B (isBroadcaster 1), C, D] gives first user A, broadcaster B and second
     * user C, and D is dropped.
     */
    public static UnionVCallUserInfo parseUnionUserInfo(JSONArray data) {
        if (data == null) {
            return null;
        }
        UnionVCallUserInfo userInfo = new UnionVCallUserInfo();
        for (int i = 0; i < data.length(); i++) {
            // Each element must be a JSON object for this cast. optInt gives 0 when isBroadcaster
            // is missing, so such an entry counts as a user.
            JSONObject object = (JSONObject) data.opt(i);
            // Several broadcaster entries each overwrite the broadcaster id and coin, so the last
            // one wins. Its contribution list is replaced only when that entry has a
            // contribution_top3 array.
            if (object.optInt("isBroadcaster") == 1 ) {
                userInfo.broadcasterId = object.optString("uid", "");
                userInfo.broadcasterGroupDivideCoin = object.optLong("group_divide_coin", 0);
                JSONArray contribution_top3 = object.optJSONArray("contribution_top3");
                if (contribution_top3 != null) {
                    userInfo.broadcasterContributionTop3 = new ArrayList<String>();
                    for (int j = 0; j < contribution_top3.length(); j++) {
                        userInfo.broadcasterContributionTop3.add(contribution_top3.optString(j));
                    }
                }
            } else if(TextUtils.isEmpty(userInfo.mUserId)) {
                userInfo.mUserId = object.optString("uid", "");
                // level defaults to 1, while every other numeric field defaults to 0 and strings
                // default to empty.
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
                userInfo.userGroupDivideCoin = object.optLong("group_divide_coin", 0);
                // The list is created only when the array is present, so a missing
                // contribution_top3 leaves the field null, not empty. Each element is converted
                // with optString.
                JSONArray contribution_top3 = object.optJSONArray("contribution_top3");
                if (contribution_top3 != null) {
                    userInfo.userContributionTop3 = new ArrayList<String>();
                    for (int j = 0; j < contribution_top3.length(); j++) {
                        userInfo.userContributionTop3.add(contribution_top3.optString(j));
                    }
                }
            } else if(TextUtils.isEmpty(userInfo.secondUserId)) {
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
                userInfo.secondUserGroupDivideCoin = object.optLong("group_divide_coin", 0);
                JSONArray contribution_top3 = object.optJSONArray("contribution_top3");
                if (contribution_top3 != null) {
                    userInfo.secondUserContributionTop3 = new ArrayList<String>();
                    for (int j = 0; j < contribution_top3.length(); j++) {
                        userInfo.secondUserContributionTop3.add(contribution_top3.optString(j));
                    }
                }
            }
        }
        // An array with only broadcaster entries, or with users that lack a uid, yields null even
        // though broadcaster fields may already be filled.
        return TextUtils.isEmpty(userInfo.mUserId) ? null : userInfo;
    }

    @Override
    public int parseResponse(String result) {
        // responseCode stays 2 unless status is 200 and the parser returns non-null. A missing or
        // non-integer status, or a missing data array, throws JSONException; it is swallowed,
        // leaving code 2 and a null result.
        UnionVCallUserInfo userInfo = null;
        int responseCode = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result);
                int status = response.getInt("status");
                if (status == 200) {
                    userInfo = parseUnionUserInfo(response.getJSONArray("data"));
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
        // Sent under key vid. videoId stays null unless a caller has assigned it.
        params.put("vid", videoId);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/tqav/getNewTqavInfoV2";
    }
}
