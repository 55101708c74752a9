/*
 * Signed HTTP request to "/live/getPwd" for paid video vid, whose reply carries a password, the
 * gold left, the gold paid and a video type. The constructor stores the vid before enabling
 * signing and building, and getSignParams signs only that vid. parseResponse turns the JSON body
 * into a Result for setResult and returns 1 on success, 2 on any failure. Status 801 yields a
 * Result flagged as not enough gold.
 */
package com.cmcm.live.pay;

import android.text.TextUtils;
import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidLiveFetchPrivateKeyRequest extends SessionManager.BaseSessionHttpMsg2 {

    public static final String TAG = PaidLiveFetchPrivateKeyRequest.class.getSimpleName();

    public String mVid;

    /**
     * Fields the server omits stay 0 or null; mIsGoldNotEnough is set only for status 801.
     */
    public static final class Result {
        public int mRemainGold;
        public int mPaidGold;
        public String mPassword;
        public int mVideoType;
        public boolean mIsGoldNotEnough = false;

        @Override
        public String toString() {
            return "Result{" +
                    "mRemainGold=" + mRemainGold +
                    ", mPaidGold=" + mPaidGold +
                    ", mPassword='" + mPassword + '\'' +
                    ", mVideoType=" + mVideoType +
                    ", mIsGoldNotEnough=" + mIsGoldNotEnough +
                    '}';
        }
    }

    public PaidLiveFetchPrivateKeyRequest(String vid, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String content) {
        Log.d(TAG, "content length: " + (content == null ? 0 : content.length()));

        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject rootObj = new JSONObject(content);
            // A missing status becomes "" and a non-numeric one also fails; both throw
            // NumberFormatException, which is caught below and reported as 2.
            int status = Integer.valueOf(rootObj.optString("status"));

            Result result;
            if (status == 801) {
                result = parseResult(null, status);
            } else {
                // For any status other than 801, a missing data object throws JSONException and
                // gives 2.
                JSONObject dataObj = rootObj.getJSONObject("data");
                result = parseResult(dataObj, status);
            }

            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            Log.e(TAG, "json parse exception: " + e);
        } catch (NumberFormatException e) {
            Log.e(TAG, "number format exception: " + e);
        }
        return 2;
    }

    public final Result parseResult(JSONObject object, int status) {
        // status 801: not enough gold, no data object
        if (status == 801) {
            Result result = new Result();
            result.mIsGoldNotEnough = true;
            return result;
        }
        if (object == null) return null;

        Result result = new Result();
        // optString yields "" when passwd is absent, so mPassword is empty rather than null.
        result.mPassword = object.optString("passwd");

        String strGold = object.optString("gold");
        String strPaidGold = object.optString("pgold");
        String strVideoType = object.optString("ispvt");

        if (!TextUtils.isEmpty(strGold)) {
            // Example: "gold":"120" gives 120 and "" leaves 0, while "12a" throws
            // NumberFormatException, which parseResponse turns into 2 and so discards the whole
            // result.
            result.mRemainGold = Integer.valueOf(strGold);
        }
        if (!TextUtils.isEmpty(strPaidGold)) {
            result.mPaidGold = Integer.valueOf(strPaidGold);
        }
        if (!TextUtils.isEmpty(strVideoType)) {
            result.mVideoType = Integer.valueOf(strVideoType);
        }

        return result;
    }

    @Override
    public String getSignParams() {
        // Only vid is signed, and getParams adds no other parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() +
                "/live/getPwd";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
