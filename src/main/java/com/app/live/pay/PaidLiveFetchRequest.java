/*
 * Signed POST to /live/getPdesc for one video id, built in the constructor. It parses the
 * response's data object into a Result holding the description, password, pgold amount and video
 * type. onRawResultContent does not read the status field: any response with a data object is
 * parsed and yields 1 with the Result set. Empty text, a missing data object or bad JSON yields 2.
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

public class PaidLiveFetchRequest extends SessionManager.BaseSessionHttpMsg2 {

    public static final String TAG = "PaidLiveFetchRequest";

    public String mVid;

    public PaidLiveFetchRequest(String vid, AsyncActionCallback callback) {
        // The vid is stored before signing and building.
        super(true);
        mVid = vid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/getPdesc";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("vid", mVid);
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
            // getJSONObject throws JSONException when data is absent or not an object, so parse
            // never receives null from this call.
            JSONObject data = base.getJSONObject("data");
            Result result = parse(data);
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

    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        result.mDescription = data.optString("pdesc");
        result.mPassword = data.optString("passwd");
        // mGold comes from pgold, and empty strings leave the ints at 0. For example,
        // {"pdesc":"d","pgold":"50"} gives mGold 50, mVideoType 0 and an empty mPassword. A
        // non-numeric value throws NumberFormatException, which onRawResultContent turns into 2.
        String gold = data.optString("pgold");
        String type = data.optString("ispvt");

        if (!TextUtils.isEmpty(gold)) {
            result.mGold = Integer.valueOf(gold);
        }
        if (!TextUtils.isEmpty(type)) {
            result.mVideoType = Integer.valueOf(type);
        }
        return result;
    }

    public static final class Result {
        @Override
        public String toString() {
            return "Result{" +
                    "mDescription='" + mDescription + '\'' +
                    ", mGold='" + mGold + '\'' +
                    ", mPassword='" + mPassword + '\'' +
                    ", mVideoType='" + mVideoType + '\'' +
                    '}';
        }

        public String mDescription;
        public int mGold;
        public String mPassword;
        public int mVideoType;
    }



}
