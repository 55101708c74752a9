/*
 * Runs HTTP requests on four background threads that all take work from one shared priority queue.
 * send offers a message to an optional interceptor. If the interceptor does not take it, enqueue
 * gives it an id, stores it in a sparse array under that id, adds it to the queue and wakes a
 * waiting worker, all under one lock. Each worker polls the queue and drops the message from the
 * sparse array. It then calls execute until it succeeds or has used retry+1 attempts, and reports
 * progress through the message's listener. executeRequest builds connections with
 * createConnection, writes POST and PUT bodies, and follows up to five 301/302 redirects. It then
 * hands the response over as a stream, text or bytes.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;

public class LVHttpManager {

    /**
     * Created lazily by getInstance and volatile, so the double-checked read there sees a fully
     * built instance.
     */
    public static volatile LVHttpManager sInstance = null;
    /**
     * Ids start at 1000 and are taken and advanced only inside enqueue's synchronized block.
     */
    public static int idGenerator = 1000;
    public static int addCount = 0;
    /**
     * Each worker reads this before taking a message and after every wake-up, and returns once it
     * is false.
     */
    public boolean running = true;
    public RequestWorker[] workers;
    public HttpMsgInterceptor interceptor = null;
    public PriorityQueue<LVHttpMsg> queue;
    /**
     * Maps id to message only while the message is waiting; a worker removes the entry as soon as
     * it polls the message.
     */
    public SparseArray<LVHttpMsg> array;

    /**
     * Guards queue, array and id assignment; idle workers wait on it and enqueue notifies it.
     */
    public Object lock;

    public LVHttpManager() {
        // The worker threads start here, so building the manager starts four threads at once.
        workers = new RequestWorker[4];
        interceptor = null;
        // The initial capacity is 11; HttpMsgComparator decides which message a worker polls
        // first.
        queue = new PriorityQueue(11, new HttpMsgComparator(this));
        array = new SparseArray<>();
        lock = new Object();
        int NUM = workers.length;
        for (int x = 0; x < NUM; x++) {
            workers[x] = new RequestWorker();
            workers[x].start();
        }
    }

    /**
     * Takes the first ';' segment that holds both "charset" and "=". For "text/html;
     * charset=\"ISO-8859-1\"" the value part "\"ISO-8859-1\"" is trimmed and unquoted to
     * ISO-8859-1. A blank value such as "charset= " gives UTF-8, and so does null input or no
     * match.
     */
    public static String parseCharset(String params) {
        String charset = "UTF-8";
        if (params != null) {
            String[] tempArray = params.split(";");
            if (tempArray != null && tempArray.length > 0) {
                for (String temp : tempArray) {
                    if (temp.contains("charset") && temp.contains("=")) {
                        String[] parms = temp.split("=");
                        if (parms != null && parms.length > 1) {
                            if (parms[1] != null && !parms[1].trim().equals("")) {
                                charset = parms[1].trim().replace("\"", "");
                                break;
                            }

                            charset = "UTF-8";
                            break;
                        }
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Static accessors that the inner RequestWorker uses to reach the outer instance's running
     * flag, lock, queue and array.
     */
    public static boolean isRunning(LVHttpManager manager) {
        return manager.running;
    }

    public static Object getLock(LVHttpManager manager) {
        return manager.lock;
    }

    public static PriorityQueue getQueue(LVHttpManager manager) {
        return manager.queue;
    }

    public static SparseArray getArray(LVHttpManager manager) {
        return manager.array;
    }

    /**
     * Each turn of the loop is one connection, new after every redirect. A cancel seen between
     * steps returns quietly with no listener callback, and finally still releases the connection.
     */
    public static void executeRequest(LVHttpMsg msg) throws LVHttpException {
        HttpURLConnection conn = null;
        OutputStream requestOS = null;
        InputStream responseIS = null;
        LVHttpMsg.HttpMsgListener listener = msg.getListener();
        int redirectCount = 0;

        try {
            while (true) {
                conn = createConnection(msg);
                if (msg.isCanceled()) {
                    return;
                }

                // Other methods connect explicitly. For POST and PUT, getOutputStream connects
                // implicitly, so afterConnect fires before the body is written.
                if (msg.getMethod() != LVHttpMsg.Method.POST && msg.getMethod() != LVHttpMsg.Method.PUT) {
                    conn.connect();
                    if (listener != null) {
                        listener.afterConnect();
                    }
                } else {
                    requestOS = conn.getOutputStream();
                    if (listener != null) {
                        listener.afterConnect();
                    }

                    writeRequestBody(requestOS, msg);
                }

                if (msg.isCanceled()) {
                    return;
                }

                if (listener != null) {
                    listener.beforeReadContent();
                }

                int responseCode = conn.getResponseCode();
                if (msg.isCanceled()) {
                    return;
                }

                // Redirects are followed only while fewer than five have been taken. After five
                // hops redirectCount is 5, so a sixth 302 reaches the status check below and goes
                // to onError.
                if ((responseCode == 302 || responseCode == 301) && redirectCount < 5) {
                    String redirectUrl = conn.getHeaderField("Location");
                    if (redirectUrl == null) {
                        throw new IOException("Redirect failed!");
                    }

                    // release the current connection before following the redirect
                    try {
                        if (requestOS != null) {
                            requestOS.close();
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        // ignored, the redirect is followed anyway
                    }

                    // A relative Location is resolved against the URL just requested, which is the
                    // last redirect target if there is one and otherwise the original URL.
                    String currentDomain = msg.getRedirectUrl() == null ? msg.getUrl() : msg.getRedirectUrl();
                    redirectUrl = LVURI.resolve(redirectUrl, LVURI.parse(redirectUrl), currentDomain);
                    // Stored so that createConnection uses it on the next turn of the loop.
                    msg.setRedirectUrl(redirectUrl);
                    ++redirectCount;
                    if (msg.isCanceled()) {
                        return;
                    }
                    continue;
                }

                // Error codes go to the listener and the method returns without throwing, so the
                // worker counts this as success and does not retry.
                if (responseCode != 200 && responseCode != 206 && responseCode != 304) {
                    if (listener != null) {
                        LVRespErrCodeException responError = new LVRespErrCodeException(responseCode, null);
                        listener.onError(responError);
                    }
                    return;
                }

                HashMap<String, String> headers = new HashMap<>();
                // Key 0 of HttpURLConnection is the status line, which has no name, so reading
                // starts at 1 and stops at the first null key. A repeated name keeps a single
                // entry.
                int index = 1;

                String headerName;
                for (; (headerName = conn.getHeaderFieldKey(index)) != null; ++index) {
                    String headerValue = conn.getHeaderField(headerName);
                    headers.put(headerName, headerValue);
                }

                // -1 when the server sends no Content-Length.
                int responseLength = conn.getContentLength();
                responseIS = conn.getInputStream();
                // The listener gets the live stream and must finish reading it inside onResponse,
                // because finally closes it and disconnects on return.
                if (listener != null && msg.getType() == LVHttpMsg.ResponseType.STREAM) {
                    if (msg.isCanceled()) {
                        return;
                    }

                    listener.onResponse(responseCode, headers, responseLength, responseIS);
                    return;
                }

                // A 304 has no body, so it is reported through onError with its code rather than
                // through onResponse.
                if (responseCode != 304) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int len;
                    // Reads in 1 KB chunks until read returns -1, checking for cancel after each
                    // chunk.
                    while ((len = responseIS.read(buffer)) >= 0) {
                        if (msg.isCanceled()) {
                            return;
                        }

                        baos.write(buffer, 0, len);
                    }

                    baos.flush();
                    byte[] data = baos.toByteArray();
                    // The length passed on is the byte count of the body, not the number of
                    // decoded characters.
                    int length = data.length;
                    if (msg.getType() == LVHttpMsg.ResponseType.TEXT) {
                        String charset = "UTF-8";
                        if (conn.getContentType() != null) {
                            charset = parseCharset(conn.getContentType());
                        }

                        // An unsupported charset name throws UnsupportedEncodingException here,
                        // and the general catch below rethrows it as LVNetException.
                        String content = new String(data, charset);
                        if (msg.isCanceled()) {
                            return;
                        }

                        if (listener != null) {
                            listener.onResponse(responseCode, headers, length, content);
                        }
                    } else if (msg.getType() == LVHttpMsg.ResponseType.BINARY) {
                        if (msg.isCanceled()) {
                            return;
                        }

                        if (listener != null) {
                            listener.onResponse(responseCode, headers, length, data);
                        }
                    }
                } else if (listener != null) {
                    if (msg.isCanceled()) {
                        return;
                    }

                    listener.onError(new LVRespErrCodeException(responseCode, null));
                }
                return;
            }
        } catch (SocketTimeoutException sockte) {
            if (listener != null) {
                listener.onSocketTimeOut(sockte);
            }
        } catch (UnknownHostException unknownHostException) {
            unknownHostException.printStackTrace();
            throw new LVNetException(unknownHostException.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new LVNetException(ex.toString());
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            throw new LVNetException(error.toString());
        } finally {
            // Runs on every exit, including the early returns on cancel and the STREAM hand-off.
            if (requestOS != null) {
                try {
                    requestOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (responseIS != null) {
                try {
                    responseIS.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static LVHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (LVHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new LVHttpManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * notify wakes only one waiting worker, which matches the single message added. The returned
     * id is the key under which the message sits in array until a worker takes it.
     */
    public int enqueue(LVHttpMsg msg) {
        ++addCount;
        synchronized (this.lock) {
            int id = idGenerator++;
            msg.setId(id);
            this.array.put(id, msg);
            this.queue.add(msg);
            this.lock.notify();
            return id;
        }
    }

    /**
     * Text is sent as UTF-8 unless multipart mode is on; otherwise the binary data is sent. When
     * both are empty, no body is written.
     */
    public static void writeRequestBody(OutputStream os, LVHttpMsg msg) throws UnsupportedEncodingException, IOException {
        if (!msg.isMultipartMode() && msg.getReqTextData() != null && msg.getReqTextData().length() > 0) {
            os.write(msg.getReqTextData().getBytes("UTF-8"));
        } else if (msg.getReqBinaryData() != null && msg.getReqBinaryData().length > 0) {
            os.write(msg.getReqBinaryData());
        }

    }

    public static void execute(LVHttpMsg msg) throws LVHttpException {
        executeRequest(msg);
    }

    /**
     * A non-empty redirect URL takes the place of the original one. Connect and read timeouts are
     * each 20 seconds, and the message's headers are set one by one as request properties.
     */
    public static HttpURLConnection createConnection(LVHttpMsg msg) throws MalformedURLException, IOException {
        String redirectUrl = msg.getRedirectUrl();
        String url;
        if (!TextUtils.isEmpty(redirectUrl)) {
            url = redirectUrl;
        } else {
            url = msg.getUrl();
        }

        URL realUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        LVHttpMsg.Method method = msg.getMethod();
        conn.setRequestMethod(method.name());
        if (LVHttpMsg.Method.POST.equals(method) || LVHttpMsg.Method.PUT.equals(method)) {
            conn.setDoOutput(true);
        }

        conn.setDoInput(true);
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        Map<String, String> headers = msg.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    public int send(LVHttpMsg msg) {
        // Returns 0 when the interceptor takes the message; enqueued ids start at 1000.
        return this.interceptor == null || !this.interceptor.intercept(msg) ? this.enqueue(msg) : 0;
    }

    public interface HttpMsgInterceptor {
        boolean intercept(LVHttpMsg msg);
    }

    private class RequestWorker extends Thread {
        public LVHttpMsg currentMsg;
        public LVHttpMsg.HttpMsgListener currentListener;
        public LVHttpMsg msg;

        public RequestWorker() {
            this.currentMsg = null;
            this.currentListener = null;
            this.msg = null;
        }

        @Override
        public void run() {
            while (isRunning(LVHttpManager.this)) {
                synchronized (LVHttpManager.getLock(LVHttpManager.this)) {
                    // Waits in a loop because another worker may empty the queue between the
                    // notify and this thread getting the lock back.
                    while (LVHttpManager.getQueue(LVHttpManager.this).isEmpty()) {
                        try {
                            LVHttpManager.getLock(LVHttpManager.this).wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!isRunning(LVHttpManager.this)) {
                            return;
                        }
                    }

                    // Polled and removed from the array under the lock, so two workers cannot take
                    // the same message.
                    this.msg = (LVHttpMsg) LVHttpManager.getQueue(LVHttpManager.this).poll();
                    LVHttpManager.getArray(LVHttpManager.this).remove(this.msg.getId());
                    this.currentMsg = this.msg;
                }

                // Callbacks and the request itself run outside the lock, so a slow request does
                // not block enqueue or the other workers.
                this.currentListener = this.msg.getListener();
                if (this.currentListener != null) {
                    this.currentListener.beforeSend();
                }

                boolean success = false;
                LVHttpException exception = null;
                int sendCount = 0;

                // sendCount grows only when an attempt throws, so retry 2 allows up to three
                // attempts.
                while (sendCount <= this.msg.getRetry()) {
                    try {
                        LVHttpManager.execute(this.msg);
                        success = true;
                        break;
                    } catch (LVHttpException e) {
                        exception = e;
                        ++sendCount;
                    }
                }

                if (this.currentListener != null) {
                    this.currentListener.afterSend();
                }

                // onError gets only the last attempt's exception, after afterSend has already
                // fired.
                if (!success) {
                    if (this.currentListener != null) {
                        this.currentListener.onError(exception);
                    }
                }

                // Cleared so the finished message and its listener are not kept by the idle
                // worker.
                this.currentMsg = null;
                this.currentListener = null;
                this.msg = null;
            }

        }
    }
}
