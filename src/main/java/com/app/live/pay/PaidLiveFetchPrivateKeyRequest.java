/*
 * Signed POST to /live/getPwd for one video id, fully built in the constructor, whose response is
 * parsed into a Result set as the result object. onRawResultContent returns 1 in two cases: with
 * the parsed password and gold figures, or, on status 801, with only mIsGoldNotEnough set. Callers
 * must therefore check that flag before using the other fields. It returns 2 on empty or
 * unparseable responses.
 */
package com.app.live.pay;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidLiveFetchPrivateKeyRequest extends SessionManager.BaseSessionHttpMsg2 {

    public static final String TAG = "PaidLiveFetchPrivateKeyRequest";

    public String mVid;

    public PaidLiveFetchPrivateKeyRequest(String vid, AsyncActionCallback callback) {
        // mVid and the callback are in place before addSignature and build are called.
        super(true);
        mVid = vid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/getPwd";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("vid", mVid);
        // The body string comes from SignatureGen over the single vid entry.
        return SignatureGen.getRequestString(postData);
    }

    @Override
    public int onRawResultContent(String raw) {
        Log.d(TAG, "content: " + raw);
        if (TextUtils.isEmpty(raw)) {
            return 2;
        }
        try {
            JSONObject base = new JSONObject(raw);
            // optString yields "" for a missing status, and Integer.valueOf rejects that with
            // NumberFormatException, ending in 2. Any status other than 801 is handled the same
            // way: the outcome then depends only on whether a data object exists, since
            // getJSONObject throws JSONException if it does not.
            int status = Integer.valueOf(base.optString("status"));
            JSONObject jsonData;
            if (status == 801) {
                jsonData = null;
            } else {
                jsonData = base.getJSONObject("data");
            }
            Result result = parsePrivateKeyResult(jsonData, status);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            Log.e(TAG, "json parse exception: " + e);
        } catch (NumberFormatException e) {
            Log.e(TAG, "number format exception: " + e);
        }
        return 2;
    }

    // Status 801 means the user does not have enough gold
    public final Result parsePrivateKeyResult(JSONObject data, int status) {
        // On 801 the data object is ignored and the numeric fields keep their default of 0.
        if (status == 801) {
            Result result = new Result();
            result.mIsGoldNotEnough = true;
            return result;
        }
        if (data == null) {
            return null;
        }
        Result result = new Result();
        result.mPassword = data.optString("passwd");
        String gold = data.optString("gold");
        String paidGold = data.optString("pgold");
        String videoType = data.optString("ispvt");
        // Numeric fields arrive as strings, and an empty or missing one leaves 0. For example,
        // {"passwd":"k","gold":"120","pgold":"30"} gives mRemainGold 120, mPaidGold 30 and
        // mVideoType 0. A non-numeric string throws NumberFormatException, which
        // onRawResultContent turns into 2.
        if (!TextUtils.isEmpty(gold)) {
            result.mRemainGold = Integer.valueOf(gold);
        }
        if (!TextUtils.isEmpty(paidGold)) {
            result.mPaidGold = Integer.valueOf(paidGold);
        }
        if (!TextUtils.isEmpty(videoType)) {
            result.mVideoType = Integer.valueOf(videoType);
        }
        return result;
    }

    public static final class Result {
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
        public int mRemainGold;
        public int mPaidGold;
        public String mPassword;
        public int mVideoType;
        public boolean mIsGoldNotEnough = false;
    }



}
