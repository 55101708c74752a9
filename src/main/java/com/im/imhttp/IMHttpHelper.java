package com.im.imhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain http GET/POST (form) and download for the IM layer, run off the main thread; the listener
 * is called on the main thread. The easy* methods return false when the request can't be started.
 */
public class IMHttpHelper {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean easyGET(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
        return start(url, "GET", params, null, listener);
    }

    public static boolean easyPOST(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
        return start(url, "POST", params, null, listener);
    }

    public static boolean easyDownload(String url, Map<String, String> params, String filePath, IMHttpClient.CMHttpEventListener listener) {
        if (filePath == null || filePath.isEmpty()) return false;
        return start(url, "GET", params, filePath, listener);
    }

    private static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static boolean start(String url, String method, Map<String, String> params, String filePath,
                                 final IMHttpClient.CMHttpEventListener listener) {
        if (url == null || url.isEmpty() || listener == null) return false;
        final IMHttpRequest request = new IMHttpRequest();
        request.mUrl = url;
        request.mMethod = method;
        request.mParams = params;
        request.mFilePath = filePath;
        request.mMonitor.url = url;
        request.mMonitor.method = method;
        request.mMonitor.initTime = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final IMHttpResponse response = execute(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.mErrorCode == 0) {
                            listener.onCMHttpEventSuccessed(request, response);
                        } else {
                            listener.onCMHttpEventFailed(request, response);
                        }
                    }
                });
            }
        });
        return true;
    }

    private static IMHttpResponse execute(IMHttpRequest request) {
        IMHttpResponse response = new IMHttpResponse();
        HttpURLConnection conn = null;
        try {
            String query = form(request.mParams);
            boolean post = "POST".equals(request.mMethod);
            String url = request.mUrl;
            if (!post && !query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.mMethod);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            }
            response.mResponseCode = conn.getResponseCode();
            request.mMonitor.rcode = response.mResponseCode;
            InputStream in = response.mResponseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            OutputStream out = request.mFilePath != null && response.mResponseCode == 200
                    ? new FileOutputStream(request.mFilePath) : new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    request.mMonitor.receiveLength += n;
                }
                in.close();
            }
            out.close();
            if (out instanceof ByteArrayOutputStream) {
                response.mContent = ((ByteArrayOutputStream) out).toByteArray();
            } else {
                response.mResponseFilePath = request.mFilePath;
            }
        } catch (Exception e) {
            response.mErrorCode = -1;
            response.mErrorMsg = String.valueOf(e.getMessage());
            request.mMonitor.ecode = -1;
            request.mMonitor.emsg = response.mErrorMsg;
        } finally {
            if (conn != null) conn.disconnect();
            request.mMonitor.doneTime = System.currentTimeMillis();
            request.mMonitor.allDur = request.mMonitor.doneTime - request.mMonitor.initTime;
        }
        return response;
    }
}
