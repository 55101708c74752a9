/*
 * Turns lists of report records into JSON, compresses it with gzip and POSTs it to a reporting
 * endpoint chosen by debug mode. buildPayload chooses the JSON shape by type. send returns early
 * for empty JSON or for a type with no URL; otherwise it hands the compressed body to HttpManager.
 * A listener on the request records each call's outcome and timing through AppState.reportHttp.
 */
package app.stats2;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.util.PublicWordsUtil;

import app.context.AppState;
import app.hostcheck.HostUrls;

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

/**
 * DataReport.
 */
public class ReportUploader {



    public static String getReportUrl() {
        // Debug mode switches to the QA host; both hosts get the /v1 path appended.
        return AppState.getInstance().isDebugMode() ? HostUrls.getQaLdcUrl() + "/v1"
                : HostUrls.getLdcUrl() + "/v1";
    }

    public static byte[] gzip(String json) {

        // Null or empty input returns null rather than a compressed empty payload.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        byte[] bValue = null;
        try {

            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            // getBytes without a charset uses the platform default, which is UTF-8 on Android.
            gzip.write(json.getBytes());
            // Closing the gzip stream writes the remaining compressed data and the trailer, so it
            // must happen before toByteArray or the output would be truncated.
            gzip.close();
            bValue = out.toByteArray();
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

        // Null if an IOException occurred.
        return bValue;
    }

    public static String buildPayload(Collection<Map<String, Object>> dataList, int type, String tagingo) {
        String json = "";
        tagingo = tagingo == null ? "" : tagingo;

        // JSONArray(Collection) wraps each map as a JSON object.
        JSONArray array = new JSONArray(dataList);

        // Type 1 yields the bare array, such as [{"k":1}]. Type 2 places the array under "data"
        // inside the public-fields object, such as {…,"data":[{"k":1}]}. Any other type yields "",
        // which send ignores.
        switch (type) {
            case 1:
                json = array.toString();
                // built but not logged
                String liveLog = "直播数据上报: taginfo = " + tagingo + " array = " + array.toString();
                break;
            case 2:
                PublicWordsUtil pu = new PublicWordsUtil();
                JSONObject obj = pu.getPublic();

                try {

                    obj.put("data", array);
                    // built but not logged
                    String reportLog = "数据上报，tagingo = " + tagingo + " array = " + array.toString();

                    json = obj.toString();
                    // Removing data after serializing returns obj to its state before the put; the
                    // string has already been taken.
                    obj.remove("data");
                } catch (JSONException e) {
                    // On failure json stays empty, so nothing is sent.
                    e.printStackTrace();
                }
                break;
        }

        return json;
    }

    /**
     * @return the report URL for type 1, otherwise an empty string
     */
    public static String getUrlForType(int type) {
        // Because only type 1 maps to a URL, send posts type 1 payloads only.
        return type == 1 ? getReportUrl() : "";
    }

    /**
     * 数据发送.
     */
    public static void send(String json, int type) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // json is non-empty at this point, so zip is null only after a compression IOException.
        byte[] zip = gzip(json);
        try {
            String dataReportUrl = getUrlForType(type);
            if (TextUtils.isEmpty(dataReportUrl)) {
                return;
            }
            final HttpMsg msg = new HttpMsg(dataReportUrl);

            Map<String, String> header = new HashMap<>();
            // These headers tell the server that the body is gzip-compressed JSON.
            header.put("Content-Encoding", "gzip");
            header.put("Content-Type", "application/json");
            msg.addHeaders(header);
            msg.setType(HttpMsg.ResponseType.STREAM);

            msg.setListener(new HttpMsg.Listener() {

                // Set in requestStart. It stays 0 if a failure is reported before the request
                // starts.
                public long startTime = 0L;

                @Override
                public void requestStart() {
                    this.startTime = System.currentTimeMillis();
                }

                @Override
                public void dnsStart() {

                }

                @Override
                public void dnsEnd() {

                }

                @Override
                public void secureConnectStart() {

                }

                @Override
                public void secureConnectEnd() {

                }

                @Override
                public void beforeReadContent() {

                }

                @Override
                public void onResponse(int httpCode, HashMap<String, String> header, int dataCapacity,
                                       String strData, int retry) {

                    // All three onResponse variants report success regardless of httpCode.
                    AppState.getInstance().reportHttp(msg.getUrl(), true, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, null, null, retry);
                }

                @Override
                public void onResponse(int httpCode, HashMap<String, String> header, int dataCapacity,
                                       byte[] bData, int retry) {

                    AppState.getInstance().reportHttp(msg.getUrl(), true, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, null, null, retry);

                }

                @Override
                public void onResponse(int httpCode, HashMap<String, String> header, int dataCapacity,
                                       InputStream fsData, int retry) {

                    AppState.getInstance().reportHttp(msg.getUrl(), true, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, null, null, retry);
                }

                @Override
                public void connectFailed() {

                }

                @Override
                public void onError(Exception e) {

                    // Each failure callback reports a retry count of 1 along with the exception.
                    AppState.getInstance().reportHttp(msg.getUrl(), false, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onStartError(Exception e) {

                    AppState.getInstance().reportHttp(msg.getUrl(), false, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void afterConnect() {

                }

                @Override
                public void afterSend() {

                }

                @Override
                public void onSocketTimeOut(Exception e) {

                    AppState.getInstance().reportHttp(msg.getUrl(), false, this.startTime, System.currentTimeMillis(),
                            0, 0, 0, 0, e, null, 1);
                }

                @Override
                public void onRetry(int i, int i1) {

                }
            });
            msg.setMethod(HttpMsg.Method.POST);
            msg.setReqBinaryData(zip);

            // HttpManager carries out the request; its outcome reaches only the listener above.
            HttpManager.getInstance().send(msg);
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and swallowed, so
            // callers never see it.
            e.printStackTrace();

        }
    }
}
