/*
 * Obtains a remote configuration, decrypts and decompresses it, and turns it into a DataPayload.
 * The text arrives through HttpURLConnection in fetchConfigByUrl or through HttpManager in
 * fetchConfigByHttpManager, and both hand it to parseConfig. parseConfig reads an outer JSON
 * envelope, builds the AES key and IV from the last five characters of its "t" field, decrypts
 * "ct", gunzips the result and reads an inner JSON object. Failures along the way are caught and
 * reported as a null result rather than thrown.
 */
package cms.cloud.util;

import android.text.TextUtils;

import app.pelreto.model.DataPayload;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigFetcher {

    public static final String TAG = "e";

    /**
     * Expects an envelope with "t" and a Base64 "ct"; returns null on empty input, bad JSON,
     * missing fields, failed decryption or decompression, or a bad inner document.
     */
    public static DataPayload parseConfig(String encryptConfig) {
        if (TextUtils.isEmpty(encryptConfig)) { //内容为空时直接返回null
            return null;
        }
        //首先尝试json解析内容
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(encryptConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (jsonObject == null) { //如果解析出错，不会产生非空的json对象
            return null;
        }

        String time = jsonObject.optString("t");
        String encryptData = jsonObject.optString("ct");

        // At least five characters of "t" are needed because the substring below takes exactly the
        // last five.
        if (TextUtils.isEmpty(time) || (time.length() < 5)) {
            return null;
        }

        if (TextUtils.isEmpty(encryptData)) {
            return null;
        }

        // Example: t = "abcde12345" gives "12345", so the key string is "AES_KEY_PFX12345" and the
        // IV string "AES_IV_PFX_12345".
        String key = time.substring(time.length()-5, time.length());
        // With NoPadding the decoded ct must be a whole number of 16-byte AES blocks, otherwise
        // doFinal throws and decrypt returns null.
        byte[] decryptBytes = CryptoUtil.decrypt(encryptData, "AES",
                "AES/CBC/NoPadding", "AES_KEY_PFX"+key, "AES_IV_PFX_"+ key);

        if (decryptBytes == null || decryptBytes.length <= 0) {
            return null;
        }

        //解密后还需要解压缩！
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decryptBytes);

        // gunzip returns null when the bytes lack a valid gzip header or a read fails midway.
        byte[] configBytes = gunzip(byteArrayInputStream);

        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (configBytes == null || configBytes.length <= 0) {
            return null;
        }

        try {
            String config = new String(configBytes, 0, configBytes.length, StandardCharsets.UTF_8);
            JSONObject object = new JSONObject(config);

            // Only a non-empty "data" array and a non-empty "verify_code" are copied, so a valid
            // inner object lacking both still yields an empty, non-null payload.
            JSONArray data = object.optJSONArray("data");
            String verify_code = object.optString("verify_code");

            DataPayload payload = new DataPayload();

            if (data != null && data.length() > 0) {
                payload.setJson(data.toString());
            }
            if (!TextUtils.isEmpty(verify_code)) {
                payload.setHash(verify_code);
            }
            return payload;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Each call makes one attempt and recurses with maxRetry minus one after a non-2xx status or
     * an exception, so maxRetry is the total number of attempts: with 3, calls run with 3, 2 and
     * 1, and the call with 0 returns null. connectTimeout is in milliseconds. A successful
     * response whose body fails parseConfig is not retried.
     */
    public static DataPayload fetchConfigByUrl(String url, int connectTimeout, int maxRetry) {
        if (url == null ||
                connectTimeout <= 0
                ||maxRetry <= 0) {
            return null;
        }

        HttpURLConnection urlConn = null;
        DataPayload res;
        //通过http url拉取加密状态的json字符串
        BufferedReader reader = null;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setConnectTimeout(connectTimeout);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Charset", "utf8");
            urlConn.setUseCaches(false);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(false);
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            // Only statuses 200 through 207 count as success; any other code goes to another
            // attempt.
            if (responseCode >= 200 && responseCode <= 207) {
                StringBuilder stringBuffer = new StringBuilder();
                char[] _data = new char[1024];
                reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                int _len = 0;
                // read returns -1 at end of stream; a zero-length read is skipped rather than
                // treated as the end.
                while ((_len = reader.read(_data)) >= 0) {
                    if (_len > 0) {
                        stringBuffer.append(_data, 0, _len);
                    }
                }
                String encryptConfig = stringBuffer.length() > 0 ? stringBuffer.toString() : "";
                res = parseConfig(encryptConfig);
            }else {
                res = fetchConfigByUrl(url, connectTimeout, maxRetry-1);
            }
        }catch (Exception e) {
            CloudLog.log(TAG + ": doGetString-> Exception =" +e.getMessage());
            // Errors, including a failed connect or getResponseCode, are logged through CloudLog
            // and retried the same way as a bad status.
            res = fetchConfigByUrl(url, connectTimeout, maxRetry-1);
        } finally {
            // This cleanup runs only after any recursive retry has returned, and close errors are
            // ignored so they cannot replace res.
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                }catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                }catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * Unlike fetchConfigByUrl, this retries only when HttpManager.sendDefault throws. With
     * maxRetry 2, three throws raise attempts to 1, 2 and 3, and the loop gives up at 3, so up to
     * maxRetry + 1 sends occur.
     */
    public static DataPayload fetchConfigByHttpManager(String url, int timeout, int maxRetry) {
        String body;
        int attempts = 0;
        while (true) {
            // A fresh message and holder per attempt keep a failed send from leaving an earlier
            // body behind.
            CloudHttpMsg msg = new CloudHttpMsg(url);
            ResponseHolder holder = new ResponseHolder();
            msg.setListener(holder);
            try {
                HttpManager.sendDefault(msg);
            } catch (Exception e) {
                e.printStackTrace();
                attempts++;
                if (attempts > maxRetry) {
                    body = null;
                    break;
                }
                continue;
            }
            // body is whatever the holder's String onResponse stored before sendDefault returned;
            // if nothing was stored it stays null and the method returns null below.
            body = holder.body;
            break;
        }

        if (TextUtils.isEmpty(body)) {
            return null;
        }
        DataPayload encryptConfig = parseConfig(body);

        if (encryptConfig == null) {
            return null;
        }

        return encryptConfig;
    }


    /**
     * Keeps only the text from the String variant of onResponse; every other callback, including
     * errors and the byte-array and stream responses, does nothing, so failures show up only as a
     * null body.
     */
    public static class ResponseHolder implements HttpMsg.Listener {
        public String body;

        @Override
        public void requestStart() {

        }

        @Override
        public void onSocketTimeOut(Exception e) {

        }

        @Override
        public void onStartError(Exception e) {

        }

        @Override
        public void connectFailed() {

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
        public void afterConnect() {

        }

        @Override
        public void afterSend() {

        }

        @Override
        public void beforeReadContent() {

        }

        @Override
        public void onResponse(int resultCode, HashMap<String, String> respHeaders, int statusCode, byte[] data, int flag) {

        }

        @Override
        public void onResponse(int resultCode, HashMap<String, String> respHeaders, int statusCode, String content, int flag) {
            body = content;
        }

        @Override
        public void onResponse(int resultCode, HashMap<String, String> respHeaders, int statusCode, InputStream inputStream, int flag) {

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onRetry(int rc, int statusCode) {

        }
    }

    /**
     * The wrapToImCon flag is forced to false: the setter ignores its argument and the getter
     * always returns false.
     */
    public static class CloudHttpMsg extends HttpMsg {

        public CloudHttpMsg(String url) {
            super(url);
        }

        @Override
        public void setWrapToImCon(boolean wrapToImCon) {
            super.setWrapToImCon(false);
        }

        @Override
        public boolean isWrapToImCon() {
            return false;
        }

    }


    /**
     * Reads the whole gzip stream into memory in 8192-byte chunks; returns null when the header is
     * invalid or any read fails, otherwise the decompressed bytes.
     */
    public static byte[] gunzip(InputStream data) {
        if (data == null) {
            return null;
        }
        GZIPInputStream gunzip = null;
        byte[] res = null;
        try {
            // The constructor reads the gzip header at once, so input that is not gzip fails here.
            gunzip = new GZIPInputStream(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (gunzip == null) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int n = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (true) {
            try {
                n = gunzip.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                //读取出错时停止，避免死循环
                try {
                    gunzip.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return null;
            }
            // Only a negative count marks the end; a zero-byte read just loops again.
            if (n < 0) {
                break;
            }
            if (n == 0) {
                continue;
            }
            bos.write(buffer, 0, n);
        }

        res = bos.toByteArray();

        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            gunzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
