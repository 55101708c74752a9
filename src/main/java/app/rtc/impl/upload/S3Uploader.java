/*
 * Uploads one file in two HTTP steps. First, a JSON POST asks a fixed endpoint for an upload
 * target; then LVHttpUtils.doPutSync PUTs the file to the returned url with the returned headers.
 * The POST body is a one-element JSON array holding the file size and any extra key/value pairs.
 * Every step blocks the caller, each with 30-second timeouts. The result pairs a code with the
 * upload url: 0 means success, -4 to -9 are local failures, and any other value is the service's
 * own code when its JSON code is not 200.
 */
package app.rtc.impl.upload;

import android.util.Pair;

import com.lanvitor.rtc.internal.network.LVHttpUtils;
import com.lanvitor.rtc.internal.src.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S3Uploader {
    
    public static Pair<Integer, String> uploadToS3(String httpUrl, String folder, File file, Map<String, String> extraInfo)
            throws JSONException {
        String uploadUrl = "https://log-upload.example/v1/presign";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        int responseCode;
        String strResult = "";
        try {
            URL url = new URL(uploadUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestMethod("POST");
            // Connect and read timeouts are each 30 * 1000 ms, i.e. 30 seconds.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            // setDoOutput(true) lets the POST carry a request body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            // Lengths above Integer.MAX_VALUE do not fit an int and wrap to a wrong size when
            // cast.
            int contentSize = (int) file.length();
            JSONObject postStorage = new JSONObject();
            postStorage.put("size", contentSize);

            // Extra pairs go into the same object as size, and JSONObject.put replaces existing
            // keys, so an extra key named size overwrites the real size.
            if (extraInfo != null) {
                if (extraInfo.size() > 0) {
                    for (Map.Entry<String, String> e : extraInfo.entrySet()) {
                        postStorage.put(e.getKey(), e.getValue());
                        Logging.d("LogUploader", "e.getKey(): " + e.getKey() + "e.getValue(): " + e.getValue());
                    }
                }
            }

            // The body is an array wrapping that single object, e.g. [{"size":1024}].
            JSONArray headers = new JSONArray();
            headers.put(postStorage);
            String dataArray = headers.toString();
            // Closing the writer closes the connection's output stream, ending the request body
            // before the response is read.
            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
            out.print(dataArray);
            out.flush();
            out.close();

            // getResponseCode waits for the server's status line.
            responseCode = urlConnection.getResponseCode();
            // Any status other than exactly 200, other 2xx codes included, returns -4.
            if (responseCode != 200 ) {
                Logging.d("LogUploader", "Request S3 storage failed, code: " + responseCode);
                return new Pair<>(-4, null);
            }

            inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] readBytes = new byte[1024];
            // Reads until read returns -1, in 1024-byte chunks, collecting the whole body in
            // memory.
            while (true) {
                int readNumber;
                readNumber = inputStream.read(readBytes);
                if (readNumber < 0) {
                    break;
                }
                byteArrayOutputStream.write(readBytes, 0, readNumber);
            }
            byteArrayOutputStream.flush();
            // The body is decoded as UTF-8.
            strResult = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logging.e("LogUploader", "Request S3 storage, occur an exception: " + e.getMessage());
            return new Pair<>(-5, null);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty body, such as a 200 status with no content, gives -6.
        if (strResult.isEmpty()) {
            Logging.d("LogUploader", "Invalid http response");
            return new Pair<>(-6, null);
        } else {
            Logging.d("LogUploader", "Request S3 storage finish, code:" + responseCode);
        }

        JSONObject json = null;
        try {
            json = new JSONObject(strResult);
        } catch (JSONException e) {
            Logging.e("LogUploader", "new JSONObject error: ", e);
            return new Pair<>(-7, null);
        }

        // getInt throws JSONException to the caller when code is missing or not numeric. A non-200
        // code is returned as is, so callers can get positive codes here.
        Integer code = json.getInt("code");
        if (code != 200 ) {
            Logging.d("LogUploader", "Post return, code: " + code);
            return new Pair<>(code, null);
        }

        HashMap<String, String> headersMap = new HashMap<String, String>();
        headersMap.clear();

        // data must be an array; only its first element is used, and an empty array gives -8.
        JSONArray jsonarray = json.getJSONArray("data");
        int length = jsonarray.length();
        String upload_url = "";
        if (length == 0) {
            Logging.e("LogUploader", "Invalid upload_url!");
            return new Pair<>(-8, null);
        }
        if (length > 0) {
            if (length > 0) {
                JSONObject value = jsonarray.getJSONObject(0);
                // getString throws JSONException when url is missing, and an empty url gives -8.
                upload_url = value.getString("url");
                if (upload_url.length() == 0) {
                    Logging.e("LogUploader", "Invalid upload_url!");
                    return new Pair<>(-8, null);
                }

                // All eight header fields must be present or getString throws. Content-length and
                // x-amz-acl are always sent, while the six X-Amz fields are sent only when
                // non-empty.
                JSONObject header = value.getJSONObject("header");
                String content_length = header.getString("Content-Length");
                String x_amz_acl = header.getString("x-amz-acl");
                String x_amz_algorithm = header.getString("X-Amz-Algorithm");
                String x_amz_credential = header.getString("X-Amz-Credential");
                String x_amz_data = header.getString("X-Amz-Date");
                String x_amz_expires = header.getString("X-Amz-Expires");
                String x_amz_signature = header.getString("X-Amz-Signature");
                String x_amz_signed_headers = header.getString("X-Amz-SignedHeaders");

                headersMap.put("content-length", content_length);
                headersMap.put("x-amz-acl", x_amz_acl);
                if (x_amz_algorithm.length() > 0) {
                    headersMap.put("X-Amz-Algorithm", x_amz_algorithm);
                }
                if (x_amz_credential.length() > 0) {
                    headersMap.put("X-Amz-Credential", x_amz_credential);
                }
                if (x_amz_data.length() > 0) {
                    headersMap.put("X-Amz-Date", x_amz_data);
                }
                if (x_amz_expires.length() > 0) {
                    headersMap.put("X-Amz-Expires", x_amz_expires);
                }
                if (x_amz_signature.length() > 0) {
                    headersMap.put("X-Amz-Signature", x_amz_signature);
                }
                if (x_amz_signed_headers.length() > 0) {
                    headersMap.put("X-Amz-SignedHeaders", x_amz_signed_headers);
                }
            }
        }
        // Sends the file to the first data entry's url with the collected headers; only a status
        // of exactly 200 counts as success.
        Pair<Integer, String> putFile = LVHttpUtils.doPutSync(upload_url, file, "", headersMap, 30 * 1000);
        // A failed PUT returns -9 together with the url, whereas earlier failures return a null
        // string.
        if (putFile.first != 200) {
            Logging.d("LogUploader", "Upload S3 storage failed, upload_url: " + upload_url
                    + "error code: " + putFile.first);
            return new Pair<>(-9, upload_url);
        } else {
            Logging.d("LogUploader", "Upload S3 storage success, upload_url: " + upload_url);
        }
        // Success returns 0 and the url the file was PUT to.
        return new Pair<>(0, upload_url);
    }
}
