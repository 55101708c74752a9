/*
 * Runs HTTP/1.x requests on a pool of four worker threads that take messages from a shared queue.
 * Callers submit or enqueue an HttpMsg, which gets an id and is added to the queue under a single
 * lock. A waiting worker is notified, polls the message, prepares it and sends it through
 * executeRequest, retrying when isRetryable allows. executeRequest opens an HttpURLConnection,
 * writes any body, follows up to five 301/302 redirects and hands the response to the message's
 * listener as a stream, text or bytes. Static counters of free workers and average work time
 * decide a short throttling pause before a worker takes a new message, and cancellation flags make
 * the request path return quietly between steps.
 */
package com.app.common.http1;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.http.DefaultHttpQueue;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.http.HttpQueue;
import com.app.common.http.MsgIdGenerator;
import com.app.common.http.RespErrCodeException;
import com.cm.common.http.URI;
import com.app.common.runtime.ApplicationDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Used as a process-wide singleton through getInstance, though the constructor is public and each
 * instance starts its own four threads.
 */
public class HttpProtocol_1x_Manager {
    public static final String TAG = HttpProtocol_1x_Manager.class.getSimpleName();
    /**
     * When set, it sees every request first in executeRequest; a return of 0 means it handled the
     * message and no connection is opened.
     */
    public static HttpManagerMessageWrapperListener messageWrapperListener;
    /**
     * Sized to four by the constructor; cancelAll walks it to flag each in-flight message.
     */
    public QueueWorker[] workers;
    /**
     * Workers loop while this is true and return from a wait once it is false.
     */
    public boolean running = true;
    public HttpQueue queue;
    /**
     * Guards every queue access and is the monitor workers wait on; enqueue, both cancel methods
     * and setQueue go through it.
     */
    public Object lock;
    /**
     * Consulted by submit; when it returns true the message is not queued.
     */
    public HttpManager.HttpMsgInterceptor interceptor;
    /**
     * Last applied state of the cloud flag; updateSslFactory changes the default socket factory
     * only when the flag differs from this.
     */
    public boolean sslEnabled = true;
    public static HttpProtocol_1x_Manager sInstance;
    public static int sentCount = 0;
    /**
     * Starts at 4 to match the worker count; decremented when a worker takes a message and
     * incremented when it finishes one.
     */
    public static AtomicInteger freeWorkerCount;
    /**
     * Request time in milliseconds, starting at 800; it scales the throttling pause.
     */
    public static AtomicInteger averageWorkTime;
    /**
     * True while one worker is pausing; the other workers stay in their wait loop meanwhile.
     */
    public static AtomicBoolean throttling;

    public static HttpProtocol_1x_Manager getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from building two pools.
        if (sInstance == null) {
            synchronized (HttpProtocol_1x_Manager.class) {
                if (sInstance == null) {
                    sInstance = new HttpProtocol_1x_Manager();
                }
            }
        }

        return sInstance;
    }

    public HttpProtocol_1x_Manager() {
        this.workers = new QueueWorker[4];
        this.interceptor = null;
        // Assigned before the threads start, because each worker reads queue as soon as it runs.
        this.queue = new DefaultHttpQueue();
        this.lock = new Object();
        for (int i = 0; i < this.workers.length; ++i) {
            this.workers[i] = new QueueWorker();
            this.workers[i].start();
        }
    }

    /**
     * Reads the cloud flag and replaces the process-wide default HTTPS socket factory when the
     * flag changed, so every later HttpsURLConnection uses the new factory. With the flag on it
     * installs the default factory if that is an SSLSocketFactory; with it off it builds a TLS
     * context around TrustAllManager.
     */
    public void updateSslFactory() {
        boolean isOpen = ApplicationDelegate.isCloudFlagOn();
        Log.e(TAG, "SSL : " + isOpen);
        if (isOpen == this.sslEnabled) {
            return;
        }
        // Recorded before the swap, so if building the context fails below, the flag still counts
        // as applied and the next call with the same flag returns early.
        this.sslEnabled = isOpen;
        if (this.sslEnabled) {
            SocketFactory socketFactory = SocketFactory.getDefault();
            if (socketFactory != null &&
                    socketFactory instanceof SSLSocketFactory) {
                HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) socketFactory);
            }
        } else {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManager[] trustManagerArray = {new TrustAllManager()};
                // A null key manager array means no client certificate is offered.
                sslContext.init(null, trustManagerArray, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e1) {
                e1.printStackTrace();
            } catch (KeyStoreException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Empty tags and an empty queue return early. Only the queue is touched; a message already
     * taken by a worker keeps running, unlike with cancelAll.
     */
    public void cancelByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (this.queue.size() <= 0) {
            return;
        }
        Log.d(TAG, "before cancelMsgInQueue, tag : " + tag + ", size : " + queue.size());
        synchronized (this.lock) {
            this.queue.cancelByTag(tag);
            // Wakes every waiting worker so each rechecks whether the queue is empty.
            this.lock.notifyAll();
        }
        Log.d(TAG, "after cancelMsgInQueue, tag : " + tag + ", size : " + queue.size());
    }

    /**
     * Running messages are only flagged: executeRequest checks the flag between its steps and
     * returns without an onResponse call, and the worker then still calls onFinish as for a
     * success.
     */
    public void cancelAll() {
        synchronized (this.lock) {
            this.queue.clear();
            for (int i = 0; i < this.workers.length; ++i) {
                if (this.workers[i].currentMsg != null) {
                    this.workers[i].currentMsg.setCanceled(true);
                }
            }

            this.lock.notifyAll();
        }
    }

    public int submit(HttpMsg httpMsg) {
        // Returns 0 when the interceptor consumes the message, which is then never queued;
        // otherwise the id from enqueue.
        return this.interceptor != null && this.interceptor.intercept(httpMsg) ? 0 : this.enqueue(httpMsg);
    }

    public int enqueue(HttpMsg httpMsg) {
        ++sentCount;
        // beforeEnqueue runs outside the lock; the id is drawn and the message added inside it, so
        // no other enqueue can come between the two.
        httpMsg.beforeEnqueue();
        synchronized (this.lock) {
            int msgId = MsgIdGenerator.nextId();
            httpMsg.setId(msgId);
            this.queue.add(msgId, httpMsg);
            // notify, not notifyAll: one new message needs one worker, and that worker passes the
            // wakeup on if more messages remain.
            this.lock.notify();
            return msgId;
        }
    }

    public static void sendMsg(HttpMsg mgHttpMsg) throws Exception {
        // Exceptions propagate to the worker's retry loop.
        executeRequest(mgHttpMsg);
    }

    /**
     * Builds the connection without connecting. A redirect URL set by an earlier hop wins over the
     * original URL; POST and PUT get output enabled, both timeouts are 20 seconds, and each
     * message header becomes a request property.
     */
    public static HttpURLConnection openConnection2(HttpMsg message) throws MalformedURLException, IOException {
        String sendUrl;
        String redirectUrl = message.getRedirectUrl();
        if (TextUtils.isEmpty(redirectUrl)) {
            sendUrl = message.getUrl();
        } else {
            sendUrl = redirectUrl;
        }

        HttpURLConnection httpConnection = (HttpURLConnection) new URL(sendUrl).openConnection();
        HttpMsg.Method method = message.getMethod();
        // The enum name must be a verb HttpURLConnection accepts, or setRequestMethod throws
        // ProtocolException, which isRetryable treats as final.
        httpConnection.setRequestMethod(method.name());
        if (HttpMsg.Method.POST.equals(method)
                || HttpMsg.Method.PUT.equals(method)) {
            httpConnection.setDoOutput(true);
        }
        httpConnection.setDoInput(true);
        httpConnection.setConnectTimeout(20000);
        httpConnection.setReadTimeout(20000);
        Map<String, String> headers = message.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return httpConnection;
    }

    /**
     * Loops once per hop: opens the connection, sends the request, then either follows a 301 or
     * 302 by storing the resolved Location as the redirect URL, or reads the response and returns.
     * Exceptions are logged and rethrown; the finally block closes the streams and disconnects on
     * every exit, including cancel returns.
     */
    public static void executeRequest(HttpMsg httpMsg) throws Exception {
        if (messageWrapperListener != null &&
                messageWrapperListener.wrapSendHttpMessage(httpMsg) == 0) {
            return;
        }
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        // Counts followed redirects; after five, a further 301 or 302 falls through to the status
        // check and is thrown as an error.
        int redirectCount = 0;
        HttpMsg.Listener listener = httpMsg.getListener();
        try {
            do {
                httpURLConnection = openConnection2(httpMsg);
                if (httpMsg.isCanceled()) {
                    return;
                }
                // Bodyless methods connect explicitly; for POST and PUT, getOutputStream opens the
                // connection itself before the body is written.
                if (httpMsg.getMethod() != HttpMsg.Method.POST
                        && httpMsg.getMethod() != HttpMsg.Method.PUT) {
                    httpURLConnection.connect();
                    listener.onConnected();
                } else {
                    outputStream = httpURLConnection.getOutputStream();
                    listener.onConnected();
                    writeBody(outputStream, httpMsg);
                }
                if (httpMsg.isCanceled()) {
                    return;
                }
                listener.onRequestSent();
                // Blocks until the status line arrives, bounded by the 20 second read timeout.
                int responseCode = httpURLConnection.getResponseCode();
                if (httpMsg.isCanceled()) {
                    return;
                }
                // Example: a 302 with redirectCount 2 takes the redirect branch; the same 302 with
                // redirectCount 5 comes here and fails the 200/206/304 check.
                if (responseCode != 302 && responseCode != 301
                        || redirectCount >= 5) {
                    if (responseCode != 200 && responseCode != 206 && responseCode != 304) {
                        throw new RespErrCodeException(responseCode, null);
                    }

                    HashMap<String, String> responseHeaders = new HashMap<String, String>();
                    // Index 0 holds the status line, which has no key in HttpURLConnection, so
                    // headers are read from index 1 until the first null key.
                    int headerIndex = 1;

                    while (true) {
                        String headerKey = httpURLConnection.getHeaderFieldKey(headerIndex);
                        ++headerIndex;
                        if (headerKey == null) {
                            int contentLength = httpURLConnection.getContentLength();
                            inputStream = httpURLConnection.getInputStream();
                            // STREAM responses get the open stream; the finally block closes it
                            // once onResponse returns, so the listener must read it inside the
                            // callback.
                            if (listener != null && httpMsg.getType() == HttpMsg.ResponseType.STREAM) {
                                if (httpMsg.isCanceled()) {
                                    return;
                                }
                                listener.onResponse(responseCode, responseHeaders, contentLength, inputStream);
                            } else {
                                // A 304 has no body to buffer, so non-stream callers receive it as
                                // an error.
                                if (responseCode == 304) {
                                    if (httpMsg.isCanceled()) {
                                        return;
                                    }
                                    throw new RespErrCodeException(responseCode, null);
                                }

                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // The whole body is buffered in memory, 1 KB per read, with a
                                // cancel check between reads.
                                byte[] buffer = new byte[1024];

                                while (true) {
                                    int readCount = inputStream.read(buffer);
                                    if (readCount < 0) {
                                        byteArrayOutputStream.flush();
                                        byte[] responseBody = byteArrayOutputStream.toByteArray();
                                        int responseLength = responseBody.length;
                                        if (httpMsg.getType() == HttpMsg.ResponseType.TEXT) {
                                            // An unknown charset name from the header makes the
                                            // String constructor throw
                                            // UnsupportedEncodingException, an IOException that
                                            // isRetryableIOException classes as retryable.
                                            String charset = "UTF-8";
                                            if (httpURLConnection.getContentType() != null) {
                                                charset = parseCharset(httpURLConnection.getContentType());
                                            }

                                            String responseString = new String(responseBody, charset);
                                            if (httpMsg.isCanceled()) {
                                                return;
                                            }
                                            listener.onResponse(responseCode, responseHeaders, responseLength, responseString);
                                        } else if (httpMsg.getType() == HttpMsg.ResponseType.BINARY) {
                                            if (httpMsg.isCanceled()) {
                                                return;
                                            }

                                            listener.onResponse(responseCode, responseHeaders, responseLength, responseBody);
                                        }
                                        break;
                                    }

                                    if (httpMsg.isCanceled()) {
                                        return;
                                    }

                                    byteArrayOutputStream.write(buffer, 0, readCount);
                                }
                            }
                            return;
                        }
                        String headerValue = httpURLConnection.getHeaderField(headerKey);
                        // A repeated header name keeps one entry, the value getHeaderField returns
                        // for that name.
                        responseHeaders.put(headerKey, headerValue);
                    }
                } else {
                    // Location may be relative; it is resolved below against the URL of the hop
                    // that returned it.
                    String location = httpURLConnection.getHeaderField("Location");
                    if (location == null) {
                        throw new RespErrCodeException(responseCode, "Redirect failed!");
                    }

                    // release the current connection quietly before following the redirect
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        httpURLConnection.disconnect();
                    } catch (Exception ignored) {
                    }

                    // Resolves against the current redirect URL when one exists, else the
                    // original, so chains of relative redirects resolve correctly; openConnection2
                    // uses the stored URL on the next pass.
                    httpMsg.setRedirectUrl(URI.resolve(location, URI.parse(location), httpMsg.getRedirectUrl() == null ? httpMsg.getUrl() : httpMsg.getRedirectUrl()));
                    ++redirectCount;
                }
            } while (!httpMsg.isCanceled());
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchanged so the worker can classify it for retry.
            throw e;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

        }

    }

    /**
     * Swapped under the lock so no worker polls while the reference changes; messages still in the
     * old queue stay there.
     */
    public void setQueue(HttpQueue queue) {
        synchronized (this.lock) {
            this.queue = queue;
        }
    }

    /**
     * Example: "text/html; charset=ISO-8859-1" splits into "text/html" and " charset=ISO-8859-1",
     * and the second part yields "ISO-8859-1". A part like "charset=" splits into one element and
     * is skipped; a blank value gives UTF-8; the first part with a value decides.
     */
    public static String parseCharset(String contentType) {
        String defaultCharset = "UTF-8";
        if (contentType != null) {
            String[] parts = contentType.split(";");
            if (parts != null && parts.length > 0) {
                String[] candidates = parts;
                int count = parts.length;
                for (int index = 0; index < count; ++index) {
                    String part = candidates[index];
                    if (part.contains("charset") && part.contains("=")) {
                        String[] keyValue = part.split("=");
                        if (keyValue != null && keyValue.length > 1) {
                            return keyValue[1] != null && !keyValue[1].trim().equals("") ? keyValue[1].trim() : defaultCharset;
                        }
                    }
                }

            }
        }
        return defaultCharset;
    }

    /**
     * Null and socket timeouts are final, a response code of 400 or more is retried, other
     * IOExceptions go to isRetryableIOException, and anything else is final. The timeout test runs
     * first, so the timeout rule in isRetryableIOException is not reached from here.
     */
    public final boolean isRetryable(Exception exception) {
        boolean retryable = false;
        if (exception == null) {
            return retryable;
        } else if (exception instanceof SocketTimeoutException) {
            return retryable;
        } else {
            if (exception instanceof RespErrCodeException) {
                RespErrCodeException errCodeException = (RespErrCodeException) exception;
                if (errCodeException.getErrorCode() >= 400) {
                    retryable = true;
                    return retryable;
                }
            }

            return exception instanceof IOException ? this.isRetryableIOException((IOException) exception) : retryable;
        }

    }

    /**
     * Defaults to retry; protocol errors, interrupted I/O other than timeouts, handshakes failing
     * on a certificate and unverified peers are final.
     */
    public final boolean isRetryableIOException(IOException exception) {
        boolean retryable = true;
        if (exception instanceof ProtocolException) {
            retryable = false;
        } else if (exception instanceof InterruptedIOException) {
            retryable = exception instanceof SocketTimeoutException;
        } else if (exception instanceof SSLHandshakeException && exception.getCause() instanceof CertificateException) {
            retryable = false;
        } else if (exception instanceof SSLPeerUnverifiedException) {
            retryable = false;
        }

        return retryable;
    }

    /**
     * The text body is used unless isBytesBody is set, encoded as UTF-8; otherwise a non-empty
     * byte body is written as is. With neither, nothing is written and the request goes out with
     * an empty body.
     */
    public static void writeBody(OutputStream outputStream, HttpMsg message) throws UnsupportedEncodingException, IOException {
        if (!message.isBytesBody() && message.getTextBody() != null && message.getTextBody().length() > 0) {
            outputStream.write(message.getTextBody().getBytes("UTF-8"));
        } else if (message.getByteBody() != null && message.getByteBody().length > 0) {
            outputStream.write(message.getByteBody());
        }

    }

    public void setInterceptor(HttpManager.HttpMsgInterceptor interceptor) {
        // Plain assignment outside the lock; submit reads the field on each call.
        this.interceptor = interceptor;
    }

    public static void sendMsgSafely(HttpMsg message) throws Exception {
        // Takes the same path as sendMsg.
        executeRequest(message);
    }

    /**
     * Declares no methods; the interceptor field uses the type from HttpManager instead.
     */
    public interface HttpMsgInterceptor {
    }

    // Checks certificates against the platform's default trust store; installed while the SSL flag is off.
    private static class TrustAllManager implements X509TrustManager {
        /**
         * The first X509TrustManager from the default factory; every check is passed to it.
         */
        private final X509TrustManager platformTrustManager;

        /**
         * Initialising with a null KeyStore loads the platform's default trust anchors. Without an
         * X509 manager the KeyStoreException is caught in updateSslFactory, which then leaves the
         * default factory unchanged.
         */
        TrustAllManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                    break;
                }
            }
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            this.platformTrustManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager.checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager.checkServerTrusted(certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager.getAcceptedIssuers();
        }
    }

    public interface HttpManagerMessageWrapperListener {
        /**
         * Return 0 to mark the message as sent by the listener; any other value lets
         * executeRequest open the connection.
         */
        int wrapSendHttpMessage(HttpMsg message);
    }

    static {
        // Matches the four workers the constructor creates; the throttle test reads values below 4
        // as busy workers.
        freeWorkerCount = new AtomicInteger(4);
        averageWorkTime = new AtomicInteger(800);
        throttling = new AtomicBoolean(false);
    }

    /**
     * Holds the lock only to pick a message or decide to pause, then sends outside it so the other
     * workers can proceed.
     */
    private class QueueWorker extends Thread {
        /**
         * Read by cancelAll under the lock to flag the in-flight message.
         */
        public HttpMsg currentMsg = null;
        public HttpMsg.Listener currentListener = null;
        public HttpMsg msg = null;

        @Override
        public void run() {
            // needWait lets a worker pause at most once before taking a message, because the pass
            // after a pause skips the throttle test.
            boolean needWait = false;
            int waitTime = 0;
            while (running) {
                synchronized (lock) {
                    // While one worker is pausing, the others block here; the loop rechecks after
                    // each wakeup because wait can also return spuriously.
                    while (queue.isEmpty() || throttling.get()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            return;
                        }
                    }

                    int currentWorkerCount = freeWorkerCount.get();
                    // Throttles only when at least one worker is busy and the queue asks for it.
                    // Example with averageWorkTime 800: three free workers give 57 ms, two give 66
                    // ms, one or none give 80 ms.
                    if (!needWait && currentWorkerCount <= 3 && queue.shouldThrottle()) {
                        // wait: the fewer free workers, the longer the pause
                        needWait = true;
                        waitTime = currentWorkerCount == 3 ? averageWorkTime.get() / 14 : (currentWorkerCount == 2 ? averageWorkTime.get() / 12 : averageWorkTime.get() / 10);
                        Log.d("HttpQueue", "wait: " + waitTime + "  workNum: " + currentWorkerCount);
                        throttling.set(true);
                    } else {

                        // not wait
                        needWait = false;
                        this.msg = queue.poll();
                        this.currentMsg = this.msg;
                        Log.d("HttpQueue", "decrementAndGet: " + freeWorkerCount.decrementAndGet());
                        // Passes the wakeup on so another idle worker takes the next message.
                        if (!queue.isEmpty()) {
                            lock.notify();
                        }
                    }
                }


                if (needWait) {
                    try {
                        // Pauses after releasing the lock, at most 500 ms; throttling is then
                        // cleared and the next pass takes a message.
                        final int actualWaitTime = Math.min(waitTime, 500);
                        Thread.sleep(actualWaitTime > 0 ? actualWaitTime : 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    throttling.set(false);
                    continue;
                }

                if (msg == null) {
                    continue;
                }

                long currentTime = System.currentTimeMillis();

                try {
                    // If preparation fails, onPrepareError is called and the message is dropped
                    // without onStart or onFinish.
                    msg.prepareRequest();
                } catch (Exception e) {
                    HttpMsg.Listener listener = this.msg.getListener();
                    if (listener != null) {
                        listener.onPrepareError(e);
                    }
                    continue;
                }
                this.currentListener = this.msg.getListener();
                if (this.currentListener != null) {
                    this.currentListener.onStart();
                }
                boolean success = false;
                Exception exception = null;
                // Ends when a send succeeds, an error is not retryable, or getRetryCount passes
                // getMaxRetryCount; in the last case exception holds the last failure.
                while (this.msg.getRetryCount() <= this.msg.getMaxRetryCount()) {
                    try {
                        sendMsg(this.msg);
                        success = true;
                        break;
                    } catch (Exception e) {
                        exception = e;
                        if (isRetryable(e)) {
                            Log.e("HttpQueue", "retry:" + msg.getMaxRetryCount() + " msg:" + msg.getUrl() + " time:" + msg.getRetryCount());
                            this.msg.retry();
                            if (this.currentListener != null) {
                                this.currentListener.onRetry(msg.getRetryCount(), msg.getMaxRetryCount());
                            }
                        } else {
                            success = false;
                            break;
                        }
                    }
                }
                // onFinish runs on success too, and always before onError or onTimeout.
                if (currentListener != null) {
                    currentListener.onFinish();
                }
                if (!success && currentListener != null) {
                    // Timeouts reach the listener only as onTimeout, since isRetryable never
                    // retries them.
                    if (exception != null && exception instanceof SocketTimeoutException) {
                        currentListener.onTimeout(exception);
                    } else {
                        currentListener.onError(exception);
                    }
                }
                this.currentMsg = null;
                this.currentListener = null;
                this.msg = null;
                int freeCount = freeWorkerCount.incrementAndGet();
                int workTime = (int) (System.currentTimeMillis() - currentTime);
                // Caps one request's weight. Example: average 800 and a 1500 ms request give (2400
                // + 1200) / 4 = 900.
                workTime = Math.min(1200, workTime);
                // moving average of the work time, never below 100 ms
                int average = (averageWorkTime.get() * 3 + workTime) / 4;
                if (average <= 100) {
                    average = 100;
                }
                averageWorkTime.set(average);
                Log.d("HttpQueue", "incrementAndGet: " + freeCount + " workTime: " + workTime);
            }

        }
    }
}
