/*
 * Builds JSON report bodies from batches of key-value maps, gzips them and posts them over HTTP,
 * logging the outcome of each request. Callers pick a report kind with one of the two int
 * selectors. getAllPostStr turns the batch into either a bare JSON array or a public-parameter
 * object that carries the array under "data". post compresses that string, resolves the address
 * through getURL and sends it as a POST with gzip and JSON headers, while its listener stamps the
 * start time and passes each result or failure to the common info's reportHttp.
 */
package com.app.datareport;

import android.text.TextUtils;
import android.util.Log;

import com.app.check.HostDefine;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.runtime.ApplicationDelegate;
import com.app.util.PublicWordsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALGDataUtil
{
    /**
     * Report kind selector shared by getAllPostStr and getURL; it yields the bare JSON array body
     * and is the only kind that getURL maps to an address.
     */
    public static final int mUrlBroadcase = 1;

    /**
     * Report kind selector for behavior reports, whose body wraps the array in the public
     * parameter object.
     */
    public static final int mUrlUserBehavior = 2;

    /**
     * Chooses the debug or release link host from the common info's debug flag, then appends the
     * "/v1" path.
     */
    public static String URL_POST_VIDIEOPLAY_DATA()
    {
        String url;
        if(ApplicationDelegate.getCommonInfo().isDebugMode())
        {
            url = HostDefine.hostLdcLinkVNetDebug() + "/v1";
        }
        else {
            url = HostDefine.hostLdcLinkVNet() + "/v1";
        }
        return url;
    }

    /**
     * Returns the gzip bytes of the string encoded in the platform default charset, or null for a
     * null or empty string or when an IOException is caught.
     */
    public static byte[] compressForGzip(String str) {
        byte[] compressBytes = null;
        if(TextUtils.isEmpty(str)){
            return null;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the gzip stream finishes the deflate data and writes the gzip trailer into
            // out, so it must come before toByteArray or the copied bytes would be incomplete.
            gzip.close();
            compressBytes = out.toByteArray();
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressBytes;
    }

    /**
     * Serializes the batch for the given kind; taginfo appears only in the debug log. For two maps
     * under mUrlBroadcase the result is "[{...},{...}]", and under mUrlUserBehavior it is the
     * public object with "data":[{...},{...}] added. Any other index, or a JSONException while
     * adding, leaves the empty string.
     */
    public static String getAllPostStr(Collection<Map<String, Object>> paramList, int urlIndex, String taginfo) {
        String str = "";

        if(taginfo == null) {
            taginfo = "";
        }

        JSONArray jsonArray = new JSONArray(paramList);
        switch (urlIndex) {
            case mUrlUserBehavior:
                JSONObject jsonObj = new PublicWordsUtil().getPublic();      //公共参数
                try {
                    jsonObj.put("data", jsonArray);
                    Log.d("ALGDataUtil", "数据上报，tagingo = " + taginfo + " array = " + jsonArray.toString());
                    str = jsonObj.toString();
                    // The key is removed only after toString has captured the text, so the public
                    // object is left as getPublic returned it.
                    jsonObj.remove("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case mUrlBroadcase:
                str = jsonArray.toString();
                Log.d("ALGDataUtil", "直播数据上报: taginfo = " + taginfo + " array = " + jsonArray.toString());
                break;
        }
        return str;
    }

    /**
     * Only mUrlBroadcase resolves to an address; every other index, mUrlUserBehavior included,
     * gives an empty string, which makes post return without sending.
     */
    public static String getURL(int urlIndex){
        switch (urlIndex){
            case mUrlUserBehavior:
                return "";

            case mUrlBroadcase:
                return URL_POST_VIDIEOPLAY_DATA();

            default:
                return "";
        }
    }

    /**
     * Sends str for the given kind. An empty body or an empty address ends the call without
     * sending, and any exception thrown while building or handing over the request is caught and
     * printed, not passed to the caller.
     */
    public static void post(final String str, final int urlIndex)
    {
        try{
            if(TextUtils.isEmpty(str)){
                return;
            }

            byte[] bytes = compressForGzip(str);

            String url = getURL(urlIndex);
            if(TextUtils.isEmpty(url)){
                return;
            }

            HttpMsg httpMsg  = new HttpMsg(url);
            Map<String, String> headers = new HashMap<>();
            // These headers declare the body as gzip-compressed JSON, which matches what
            // compressForGzip produced from the JSON text.
            headers.put("Content-Encoding", "gzip");
            headers.put("Content-Type", "application/json");
            httpMsg.addHeaders(headers);
            httpMsg.setType(HttpMsg.ResponseType.STREAM);
            httpMsg.setListener(new HttpMsg.Listener() {
                // Set when the request starts and passed as the start time in each reportHttp call
                // below, paired with the clock reading taken when the result arrives.
                public long startTs = 0;
                @Override
                public void requestStart() {
                    startTs = System.currentTimeMillis();
                }

                @Override
                public void dnsStart() {

                }

                @Override
                public void dnsEnd() {

                }

                @Override
                public void connectFailed() {

                }

                @Override
                public void secureConnectStart() {

                }

                @Override
                public void secureConnectEnd() {

                }

                @Override
                public void afterConnect() {

                }

                @Override
                public void afterSend() {

                }

                @Override
                public void beforeReadContent() {

                }

                // All three onResponse variants report success the same way and ignore every
                // argument, so the elapsed time is the only response data recorded.
                @Override
                public void onResponse(int i, HashMap<String, String> hashMap, int i1, String s, int retried) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            true,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            null,
                            null
                    );
                }

                @Override
                public void onResponse(int i, HashMap<String, String> hashMap, int i1, InputStream inputStream, int retried) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            true,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            null,
                            null
                    );
                }

                @Override
                public void onResponse(int i, HashMap<String, String> hashMap, int i1, byte[] bytes, int retried) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            true,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            null,
                            null
                    );
                }

                // onError, onSocketTimeOut and onStartError report a failure and pass the
                // exception along; the remaining callbacks do nothing.
                @Override
                public void onError(Exception e) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            false,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            e,
                            null
                    );
                }

                @Override
                public void onRetry(int retryedTimes, int retryingWaitTime) {

                }

                @Override
                public void onSocketTimeOut(Exception e) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            false,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            e,
                            null
                    );
                }

                @Override
                public void onStartError(Exception e) {
                    ApplicationDelegate.getCommonInfo().reportHttp(
                            httpMsg.getUrl(),
                            false,
                            startTs,
                            System.currentTimeMillis(),
                            0,
                            0,
                            0,
                            0,
                            e,
                            null
                    );
                }

                @Override
                public void onCancelled() {

                }
            });

            httpMsg.setMethod(HttpMsg.Method.POST);
            // The gzip bytes from above become the raw POST body.
            httpMsg.setReqBinaryData(bytes);

            HttpManager.getInstance().send(httpMsg);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
