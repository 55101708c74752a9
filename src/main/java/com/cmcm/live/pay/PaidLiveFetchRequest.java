/*
 * Signed HTTP request to "/live/getPdesc" that fetches the description, gold price, password and
 * video type of paid video vid. The constructor sets the vid, callback and signing, then builds
 * the message. parseResponse hands the data object to parse and passes the Result to setResult,
 * returning 1 on success and 2 on failure. Unlike the password request, no status code is checked.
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

public class PaidLiveFetchRequest extends SessionManager.BaseSessionHttpMsg2 {

    public static final String TAG = PaidLiveFetchRequest.class.getSimpleName();

    public String mVid;

    public static final class Result {
        public String mDescription;
        public int mGold;
        public String mPassword;
        public int mVideoType;

        @Override
        public String toString() {
            return "Result{" +
                    "mDescription='" + mDescription + '\'' +
                    ", mGold='" + mGold + '\'' +
                    ", mPassword='" + mPassword + '\'' +
                    ", mVideoType='" + mVideoType + '\'' +
                    '}';
        }
    }

    public PaidLiveFetchRequest(String vid, AsyncActionCallback callback) {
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
            // A missing data object throws JSONException, so the reply is treated as failure 2.
            JSONObject dataObj = rootObj.getJSONObject("data");
            Result result = parse(dataObj);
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

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() +
                "/live/getPdesc";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public final Result parse(JSONObject object) {
        // Null only when called directly, because parseResponse gets a non-null object or an
        // exception.
        if (object == null) return null;

        Result result = new Result();
        result.mDescription = object.optString("pdesc");
        result.mPassword = object.optString("passwd");

        // The price comes from "pgold", the same key the password request reads as paid gold.
        String strGold = object.optString("pgold");
        String strVideoType = object.optString("ispvt");

        // Example: "30" gives mGold 30 and "" leaves 0, while "abc" throws NumberFormatException,
        // which parseResponse reports as 2.
        if (!TextUtils.isEmpty(strGold)) {
            result.mGold = Integer.valueOf(strGold);
        }
        if (!TextUtils.isEmpty(strVideoType)) {
            result.mVideoType = Integer.valueOf(strVideoType);
        }

        return result;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        return SignatureGen.buildQuery(params);
    }
}
