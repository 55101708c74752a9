/*
 * Builds a signed session POST that sends a video id to the live getPwd endpoint and turns the
 * JSON reply into a PasswordResult. A top-level status of 801 produces a result with only
 * isGoldNotEnough set, and that still counts as success code 1, so callers must check the flag.
 * Any other status requires a "data" object carrying passwd, gold, pgold and ispvt.
 * onRawResultContent returns 2 for an empty body, for malformed JSON, or for a non-numeric status
 * or numeric field.
 */
package app.live.paid;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRequest extends SessionManager.BaseSessionHttpMsg {
    public String vid;

    public PasswordRequest(String vid, ResultCallback callback) {
        super(true);
        this.vid = vid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + '/' + "live" + '/' + "getPwd";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content) {
        String msg = "content: " + content;
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String statusStr = jsonObject.optString("status");
            // optString gives "" for a missing status, and Integer.valueOf("") throws
            // NumberFormatException, so a reply without status ends as failure 2.
            int status = Integer.valueOf(statusStr);
            PasswordResult result;
            // The 801 branch skips the data lookup, so such a reply needs no "data" object.
            if (status == 801) {
                result = parseResult(null, status);
            } else {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                result = parseResult(dataJson, status);
            }
            if (null != result) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            msg = "json parse exception: " + e;
        } catch (NumberFormatException e) {
            msg = "number format exception: " + e;
        }

        return 2;
    }

    /**
     * For any status other than 801, gold maps to remainGold and pgold to paidGold. For example,
     * data {"passwd":"p","gold":"70","pgold":"30"} yields remainGold 70 and paidGold 30, with
     * videoType left at 0 because ispvt is absent.
     */
    public final PasswordResult parseResult(JSONObject dataJson, int status) {
        if (status == 801) {
            // gold not enough
            PasswordResult result = new PasswordResult();
            result.isGoldNotEnough = true;
            return result;
        }
        if (null == dataJson) {
            return null;
        }
        PasswordResult result = new PasswordResult();
        result.password = dataJson.optString("passwd");

        String goldStr = dataJson.optString("gold");
        String paidGoldStr = dataJson.optString("pgold");
        String videoTypeStr = dataJson.optString("ispvt");
        if (!TextUtils.isEmpty(goldStr)) {
            result.remainGold = Integer.valueOf(goldStr);
        }
        if (!TextUtils.isEmpty(paidGoldStr)) {
            result.paidGold = Integer.valueOf(paidGoldStr);
        }
        if (!TextUtils.isEmpty(videoTypeStr)) {
            result.videoType = Integer.valueOf(videoTypeStr);
        }

        return result;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public static final class PasswordResult {
        public int remainGold;
        public int paidGold;
        public String password;
        public int videoType;

        /**
         * Stays false unless status was 801, in which case every other field keeps its default.
         */
        public boolean isGoldNotEnough = false;

        @Override
        public String toString() {
            return "Result{" +
                    "mRemainGold=" + remainGold +
                    ", mPaidGold=" + paidGold +
                    ", mPassword='" + password + '\'' +
                    ", mVideoType=" + videoType +
                    ", mIsGoldNotEnough=" + isGoldNotEnough +
                    '}';
        }
    }
}
