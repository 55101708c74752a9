/*
 * Chooses the upload endpoint from a static test/production flag, turns raw response text into a
 * JSON object for a callback, and sends a GET request for geo-IP data through the shared HTTP
 * manager. The flag starts false via the static initializer and can be switched at runtime.
 * getUploadUrl reads it on each call, so callers that store the URL keep whatever value was
 * current when they stored it.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;
import android.util.Log;

import sdk.rtc.internal.network.callback.ResponseCallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class LVNetHelper {
    /**
     * Read by getUploadUrl on every call; change it through setUseTestEnv so the switch is logged.
     */
    public static boolean useTestEnv = false;

    static {
        setUseTestEnv(false);
    }

    public interface ResponseCallback {
        /**
         * @param json  json object
         * @param error request or parse error
         */
        void onResponse(JSONObject json, Exception error);
    }

    public static String getUploadUrl() {
        return useTestEnv ? "http://qa-rtc-fs.sdk.example/upload_file" : "http://rtc-fs.sdk.example/upload_file";
    }

    /**
     * Forwards unchanged to parseResponse.
     */
    public static void deliverResponse(ResponseCallback asyncCallback, String response, Exception error) {
        parseResponse(asyncCallback, response, error);
    }

    /**
     * parse response content to json object, and deliver to callback
     *
     * @param response response content
     * @param error    request error
     */
    public static void parseResponse(ResponseCallback callback, String response, Exception error) {
        // With no callback there is nobody to deliver to, so nothing is parsed.
        if (null == callback) {
            return;
        }
        JSONObject json = null;
        // A null or empty response leaves json null and passes the incoming error through; for
        // example, "" with a null error delivers (null, null).
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                // A parse failure replaces any incoming error, so the callback sees the
                // JSONException together with a null json.
                error = e;
                e.printStackTrace();
            }
        }
        callback.onResponse(json, error);
    }

    /**
     * 设置是否使用测试服
     */
    public static void setUseTestEnv(boolean use) {
        Log.i("LVNetHelper", "setUseTestEnv: " + use);
        useTestEnv = use;
    }

    public static void fetchGeoIp(ResponseCallback callback) {
        LVHttpMsg msg = new LVHttpMsg("http://geoip.sdk.example/ip_geo");
        msg.setMethod(LVHttpMsg.Method.GET);
        msg.setListener(new ResponseCallbackAdapter(callback));
        LVHttpManager.getInstance().send(msg);
    }
}
