/*
 * Sends one file, plus optional text fields, to a URL as a multipart/form-data POST and reports
 * success as a boolean. The body is written by hand: first each parameter part, then the file part
 * streamed in 1024-byte chunks, then the closing boundary. The reply is read as text and parsed as
 * JSON. Only a code field equal to 200 counts as success; an I/O failure, an unparseable reply or
 * any other code gives false.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LVFileUploader {

    /**
     * Runs the whole exchange synchronously on the calling thread. file must be non-null, because
     * file.getName() is called on it and a NullPointerException is not caught here.
     */
    public static boolean upload(String actionUrl, String proxyIp, File file, Map<String, String> params) {
        Logging.d("FileUploader", "upload start, uploadUrl: " + actionUrl + ", proxyIp: " + proxyIp + ", localPath: " + file);
        HttpURLConnection connection = null;
        DataOutputStream outStream = null;
        BufferedReader reader = null;
        try {
            // Uses the current millisecond clock value as the boundary text. The same string must
            // appear in the Content-Type header and in every delimiter below.
            String BOUNDARY = String.format("%s", System.currentTimeMillis());

            URL url = new URL(actionUrl);
            if (!TextUtils.isEmpty(proxyIp)) {
                // The proxy port is always 80, and only the host comes from proxyIp. An empty or
                // null proxyIp means a direct connection.
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, 80));
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Opening the output stream starts the request, so the method and all request
            // properties must be set before this line.
            outStream = new DataOutputStream(connection.getOutputStream());
            // Despite its name, this is the opening delimiter written before each parameter part,
            // not the closing one.
            byte[] endInputData = ("--" + BOUNDARY + "\r\n").getBytes();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each part carries only a Content-Disposition header, followed by a blank
                    // line, the value and a CRLF. A map with two entries therefore yields two
                    // delimiter-plus-part blocks.
                    byte[] inputData = String.format("Content-Disposition: form-data;name=\"%s\"\r\n\r\n%s\r\n",
                            entry.getKey(), entry.getValue()).getBytes();
                    outStream.write(endInputData);
                    outStream.write(inputData);
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("--" + BOUNDARY + "\r\n");
            // The file part has no Content-Type header of its own, only the field name file and
            // the file's name.
            sb.append("Content-Disposition: form-data;name=\"file\";filename=\"" + file.getName() + "\"\r\n");
            sb.append("\r\n");
            outStream.write(sb.toString().getBytes());
            Logging.d("FileUploader", "upload sb: " + sb.toString());

            int bytes;
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // read returns -1 at end of file, so the loop stops as soon as a read yields
                // nothing. A missing file throws FileNotFoundException earlier, which is caught as
                // an IOException.
                while ((bytes = fileInputStream.read(buffer, 0, bufferSize)) > 0) {
                    outStream.write(buffer, 0, bytes);
                }
            } finally {
                fileInputStream.close();
            }
            // The leading CRLF ends the file content, and the trailing two dashes mark the end of
            // the whole body.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            outStream.write(end_data);
            outStream.flush();

            // getInputStream waits for the reply. For an HTTP error status it throws an
            // IOException, which is caught below and yields false.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder resultSB = new StringBuilder();
            String line = null;
            // Lines are joined without separators, which is harmless for a JSON reply.
            while ((line = reader.readLine()) != null) {
                resultSB.append(line);
            }
            String result = resultSB.toString();
            Logging.d("FileUploader", "upload finish, result: " + result);

            int code = -1;
            try {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when code is missing or not numeric, so such a reply also fails
                // the 200 check.
                code = json.optInt("code");
            } catch (JSONException e) {
                Logging.e("FileUploader", "upload result parse error: ", e);
                return false;
            }
            if (code == 200) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            Logging.e("FileUploader", "upload file error: ", e);
            return false;
        } finally {
            // Runs on every return path, including the early false returns, and disconnects before
            // the streams are closed.
            if (connection != null) {
                connection.disconnect();
            }
            closeQuietly(outStream);
            closeQuietly(reader);
        }
    }

    /**
     * Closes the resource if it is present and drops any IOException, so cleanup in a finally
     * block cannot replace the method's result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
