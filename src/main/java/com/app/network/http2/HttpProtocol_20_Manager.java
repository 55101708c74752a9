/*
 * Sends HttpMsg requests through OkHttp, either at once on the caller's thread or through a worker
 * thread that drains an HttpQueue, with one OkHttpClient per domain key. Asynchronous calls are
 * tracked in callMsgMap from enqueue until their callback ends them, and each call's event
 * listener looks its message up there to forward call phases and to update the DNS, IP-status,
 * protocol and heartbeat caches. Failed calls are cloned and re-enqueued while the error is
 * retryable and the message still allows retries. Responses with status 200, 206 or 304 reach the
 * message listener as a stream, text or bytes; any other status is raised as RespErrCodeException.
 * Static call and connect counters are reported at most once per 50 seconds.
 */
package com.app.network.http2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.http.HttpMsg;
import com.app.common.http.HttpProtocolCache;
import com.app.common.http.HttpQueue;
import com.app.common.http.MsgIdGenerator;
import com.app.common.http.RespErrCodeException;
import com.app.common.http.URL;
import com.app.common.runtime.ApplicationDelegate;
import com.app.network.NetworkModule;
import com.app.network.checker.CheckerManager;
import com.app.network.dns.ConnectingIPCache;
import com.app.network.dns.IPStatusCache;
import com.app.network.dns.OkHttpDns;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpProtocol_20_Manager {
    /**
     * Links each enqueued Call to its message. Entries are added in execute for async calls only,
     * moved to the clone on retry, and removed by ResponseCallback on response, cancel or final
     * failure. Synchronous calls never enter it, so their event listeners see a null message.
     */
    public Map<Call, HttpMsg> callMsgMap = new ConcurrentHashMap<>();

    public static final String TAG = HttpProtocol_20_Manager.class.getSimpleName();
    /**
     * Every POST and PUT body is sent with this form type, whatever its actual content.
     */
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * When null, send runs each message at once instead of queueing it; setQueue starts, swaps or
     * stops it.
     */
    public WorkerThread mWorkThread;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile HttpProtocol_20_Manager sInstance = null;
    /**
     * Only built in debug mode by initTrustManagers; stays null otherwise or if setup threw.
     */
    public static SSLSocketFactory sslSocketFactory = null;
    /**
     * The platform's default X509 trust manager, used with both socket factories in getClient.
     */
    public static X509TrustManager trustManager = null;
    /**
     * Keyed by the domain string from NetworkModule.getDomain; a client is built once per key and
     * then reused.
     */
    public static final Map<String, OkHttpClient> clientMap = new ConcurrentHashMap<String, OkHttpClient>();

    /**
     * Guarded by the class lock through the synchronized static methods; both reset to zero after
     * each report.
     */
    public static int callCount, connectCount;
    /**
     * Set at class load, so the first report can come no sooner than 50 seconds after that.
     */
    public static long lastReportTime = System.currentTimeMillis();

    static {
        // Runs once at class load so trustManager is set before any client is built.
        initTrustManagers();
    }

    /**
     * Event listener attached to each call. It forwards OkHttp call phases to the message
     * listener and keeps the DNS, protocol, IP and heartbeat caches in step.
     */
    private final static class StatsEventListener extends EventListener {
        /**
         * Looks the message up per event rather than caching it, because the map entry can change
         * or vanish (retry, removal) while the call runs.
         */
        public CallMsgHolder msgHolder;
        /**
         * Set in callStart; logEvent and callEnd measure elapsed time from it.
         */
        public long callStartNanos;
        /**
         * Static totals shared by all listeners, only updated in debug mode under the class lock
         * in callEnd.
         */
        public static long totalCalls;
        public static long totalDurationNanos;

        public StatsEventListener(Map<Call, HttpMsg> msgMap) {
            this.msgHolder = new CallMsgHolder(msgMap);
        }

        /**
         * Drops the host's connecting-IP entry, using the message's original URL, and, when an IP
         * is given, removes that IP's heartbeat checker. callFailed passes a null IP, so only the
         * cache entry goes.
         */
        public final void cleanupConnection(HttpMsg msg, String ipAddress) {
            if (msg != null) {
                URL parse = URL.parse(msg.getUrl());
                ConnectingIPCache.getInstance().remove(parse.getHost());
            }
            if (ipAddress != null) {
                NetworkModule.log("NETWORK_KEY_POINT call removeDnsAndClearHeartbeat : " + ipAddress);
                CheckerManager.getInstance().removeChecker(ipAddress);
            }
        }

        @Override
        public void callStart(@NonNull Call call) {
            // The null checks cover synchronous calls and messages already removed from the map;
            // in both cases only counting and logging happen.
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onCallStart();
                }
            }

            // Counted once per call, so a retried clone counts again as a new call.
            HttpProtocol_20_Manager.recordCallStart();

            callStartNanos = System.nanoTime();
            logEvent("NETWORK_KEY_POINT callStart");
        }

        @Override
        public void dnsStart(@NonNull Call call, @NonNull String domainName) {
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onDnsStart();
                }
            }

            logEvent("dnsStart = " + domainName);
        }

        @Override
        public void dnsEnd(@NonNull Call call, @NonNull String domainName,
                           @NonNull List<InetAddress> inetAddressList) {
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onDnsEnd();
                }
            }

            logEvent("dnsEnd");
        }

        @Override
        public void secureConnectStart(@NonNull Call call) {
            logEvent("secureConnectStart");
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onSecureConnectStart();
                }
            }
        }

        @Override
        public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
            logEvent("secureConnectEnd");
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onSecureConnectEnd();
                }
            }
        }

        @Override
        public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
                                 @NonNull Proxy proxy) {
            logEvent("NETWORK_KEY_POINT connectStart hostname : " + inetSocketAddress.getHostName() + ",  ipaddress : " + inetSocketAddress.getAddress().getHostAddress()
                    + ", network id : " + NetworkModule.getNetworkId());

            // Counts each connect attempt, so connectCount can exceed callCount when several
            // routes are tried, or fall below it when pooled connections are reused.
            HttpProtocol_20_Manager.recordConnectStart();
        }

        @Override
        public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
                                  @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {

            final HttpMsg msg = this.msgHolder.getMsg(call);
            String ipAddress = inetSocketAddress.getAddress().getHostAddress();

            // Clears the connecting-IP entry and heartbeat for the failed IP first, then marks the
            // IP failed so later source lookups see the failure.
            cleanupConnection(msg, ipAddress);

            IPStatusCache.getInstance().markFailed(inetSocketAddress.getHostName(),
                    inetSocketAddress.getAddress().getHostAddress());
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onConnectFailed();
                }
            }

            // Only TLS failures are reported upstream, with host, IP and the exception text.
            if (ioe instanceof SSLException) {
                HttpProtocol_20_Manager.reportSslFailure(
                        inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress(),
                        ioe.getLocalizedMessage());

                logEvent("NETWORK_KEY_POINT sslFailed : host=" + inetSocketAddress.getHostName()
                        + " ip=" + inetSocketAddress.getAddress().getHostAddress());
            }

            logEvent("NETWORK_KEY_POINT connectFailed : " + call.request().url()
                    + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
            final HttpMsg msg = this.msgHolder.getMsg(call);
            String hostName = "";
            String ipAddress = "";

            // The remote address of the socket; if it is null, host and IP stay empty strings and
            // the source lookup runs with those.
            InetAddress inetAddress = connection.socket().getInetAddress();
            if (inetAddress != null) {
                hostName = inetAddress.getHostName();
                ipAddress = inetAddress.getHostAddress();
            }
            String ipFrom = IPStatusCache.getInstance().getSource(hostName, ipAddress).toString();

            // Protocol and IP source are only stored on messages that have a listener.
            if (msg != null) {
                if (msg.getListener() != null) {

                    msg.setProtocol(connection.protocol().toString());
                    msg.setIpFrom(ipFrom);
                }
            }

            logEvent("connectionAcquired connection : " + connection.toString());
        }

        @Override
        public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
                               @NonNull Proxy proxy, @Nullable Protocol protocol) {

            String host = inetSocketAddress == null ? "" : inetSocketAddress.getHostName();
            HttpUrl httpUrl = call.request().url();
            String requestHost = httpUrl.host();
            // When the socket's host matches the request host ignoring case, the request's own
            // spelling is used so the cache keys below match the host the request used.
            if (host.equalsIgnoreCase(requestHost)) {
                NetworkModule.log("InetSocketAddress host : " + host + ", Call host : " + requestHost);
                host = call.request().url().host();
            }
            logEvent("connectEnd : " + host + ", protocol : " + protocol);

            // Records, per host, a connected state, the negotiated protocol (which may be null)
            // and the connected address, so later calls can reuse them.
            IPStatusCache.getInstance().markConnected(host,
                    inetSocketAddress.getAddress().getHostAddress());

            HttpProtocolCache.getInstance().put(host, protocol);
            ConnectingIPCache.getInstance().put(host, inetSocketAddress.getAddress());

            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                // Heartbeats start only for messages that ask for them, on the connected IP with
                // its protocol and the request URL.
                if (msg.isNeedHeartbeat()) {
                    String ipAddress = inetSocketAddress.getAddress().getHostAddress();
                    NetworkModule.log("After connected. Call ensureMakeFixedHttpChecker. HostName : "
                            + host + " , IP Address : " + ipAddress);
                    CheckerManager.getInstance().enableHeartbeat(ipAddress, protocol, httpUrl);
                }

                if (msg.getListener() != null) {
                    msg.getListener().onConnectEnd();
                }
            }
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            // Unlike connectEnd, this enables the heartbeat for any released connection whose
            // remote address is known, whether or not the message asked for it.
            InetAddress inetAddress = connection.socket().getInetAddress();
            String host = inetAddress == null ? "" : inetAddress.getHostName();
            HttpUrl httpUrl = call.request().url();
            if (inetAddress != null) {
                String ipAddress = inetAddress.getHostAddress();
                NetworkModule.log("After connected. Call ensureMakeFixedHttpChecker. HostName : "
                        + host + " , IP Address : " + ipAddress);
                CheckerManager.getInstance().enableHeartbeat(ipAddress, connection.protocol(), httpUrl);
            }

            logEvent("NETWORK_KEY_POINT connectionReleased ip address: "
                    + connection.route().socketAddress().getAddress().getHostAddress());
        }

        @Override
        public void responseHeadersStart(@NonNull Call call) {
        }

        @Override
        public void responseBodyStart(@NonNull Call call) {
            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                if (msg.getListener() != null) {
                    msg.getListener().onResponseBodyStart();
                }
            }
        }

        @Override
        public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        }

        @Override
        public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
            final HttpMsg msg = this.msgHolder.getMsg(call);
            // No IP is passed, so only the host's connecting-IP entry is cleared and any heartbeat
            // checker stays.
            cleanupConnection(msg, null);

            logEvent("NETWORK_KEY_POINT callFailed hostname : " + call.request().url().host()
                    + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));

            // Failed and ended calls both drive the periodic report, so a report only happens when
            // some call finishes.
            HttpProtocol_20_Manager.reportStatsIfDue();
        }

        @Override
        public void callEnd(@NonNull Call call) {
            logEvent("callEnd hostname : " + call.request().url().host());

            // Debug-only running average: three calls of 100, 200 and 300 ms give a total of 600
            // ms and an average of 200 ms.
            if (NetworkModule.isDebugMode()) {
                synchronized (StatsEventListener.class) {
                    totalCalls++;
                    long durationNanos = System.nanoTime() - callStartNanos;
                    totalDurationNanos += durationNanos;

                    // The average is taken in whole nanoseconds by integer division before
                    // conversion to milliseconds.
                    logEvent("NETWORK_KEY_POINT Count : " + totalCalls + ", 请求平均消耗时间 : " + TimeUnit.NANOSECONDS.toMillis(totalDurationNanos / totalCalls));
                }
            }

            HttpProtocol_20_Manager.reportStatsIfDue();
        }

        @Override
        public void requestHeadersStart(@NonNull Call call) {
        }

        @Override
        public void requestBodyStart(@NonNull Call call) {
        }

        @Override
        public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        }

        @Override
        public void requestBodyEnd(@NonNull Call call, long byteCount) {
        }

        @Override
        public void responseBodyEnd(@NonNull Call call, long byteCount) {
        }

        public final void logEvent(String msg) {
            // Each call has its own listener, so this elapsed time runs from that call's
            // callStart.
            long duration = System.nanoTime() - callStartNanos;

            // Prints seconds with three decimals, so 1,234,000,000 ns since callStart shows as
            // 1.234, followed by the thread id.
            NetworkModule.log(String.format("http2 event : %.3f ,  %s,  thread : %d", new Object[]{duration / 1e9d, msg, Thread.currentThread().getId()}));
        }
    }

    /**
     * Completes an enqueued call: delivers its result, or retries it by enqueueing a clone that
     * shares the same holder.
     */
    private static class ResponseCallback implements Callback {
        public CallMsgHolder msgHolder;

        public ResponseCallback(Map<Call, HttpMsg> callMsgMap) {
            this.msgHolder = new CallMsgHolder(callMsgMap);
        }

        public ResponseCallback(CallMsgHolder msgHolder) {
            this.msgHolder = msgHolder;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException ioe) {

            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                final HttpMsg.Listener listener = msg.getListener();
                // A canceled message is dropped from the map without any listener callback.
                if (msg.isCanceled()) {
                    msgHolder.removeMsg(call);
                    return;
                }

                // Gives up when the error is not retryable or the message has no retries left; the
                // entry is removed before the listener is told.
                if (!HttpProtocol_20_Manager.shouldRetry(ioe) || !msg.canRetry()) {
                    msgHolder.removeMsg(call);
                    notifyError(msg, ioe);
                } else {
                    // The clone re-sends the same Request with a fresh event listener. The map
                    // entry moves to the clone before enqueue so its listener and the new callback
                    // find the message.
                    msg.retry();

                    final Call newCall = call.clone();
                    msgHolder.removeMsg(call);
                    msgHolder.putMsg(newCall, msg);
                    newCall.enqueue(new ResponseCallback(msgHolder));

                    if (listener != null) {
                        // Reports the real retry count next to the message's retry setting.
                        listener.onRetry(msg.getRealRetryExecuteCount(), msg.getRetry());
                    }
                }
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {

            final HttpMsg msg = this.msgHolder.getMsg(call);
            if (msg != null) {
                // Removed before dispatch so the entry is gone even when handleResponse throws;
                // any exception, including a RespErrCodeException for a bad status, goes to
                // notifyError.
                msgHolder.removeMsg(call);
                if (msg.isCanceled()) {
                    return;
                }

                try {
                    HttpProtocol_20_Manager.dispatchResponse(msg, call, response);
                } catch (Exception re) {
                    re.printStackTrace();
                    notifyError(msg, re);
                }

                NetworkModule.log("Http2. response.toString : " + response.toString()
                        + ",  thread : " + Thread.currentThread().getId());
            }
        }

        /**
         * Timeouts go to onTimeout and all other errors to onError; canceled messages get neither.
         */
        public final void notifyError(final HttpMsg msg, Exception ioe) {
            if (msg.isCanceled()) {
                return;
            }

            final HttpMsg.Listener listener = msg.getListener();
            if (listener != null) {
                if (ioe instanceof java.net.SocketTimeoutException) {
                    listener.onTimeout(ioe);
                } else {
                    listener.onError(ioe);
                }
            }
        }
    }

    /**
     * Looks up messages by call through a weak reference to the shared call map.
     */
    private static class CallMsgHolder {
        /**
         * Held weakly; if the map were collected, lookups return null and puts and removes do
         * nothing.
         */
        public WeakReference<Map<Call, HttpMsg>> mapRef;

        public CallMsgHolder(Map<Call, HttpMsg> map) {
            this.mapRef = new WeakReference<>(map);
        }

        public HttpMsg getMsg(Call call) {
            HttpMsg msg = null;
            final Map<Call, HttpMsg> map = this.mapRef.get();
            if (map != null) {
                msg = map.get(call);
            }

            return msg;
        }

        public void removeMsg(Call call) {
            final Map<Call, HttpMsg> map = this.mapRef.get();
            if (map != null) {
                map.remove(call);
            }
        }

        public void putMsg(Call call, HttpMsg msg) {
            final Map<Call, HttpMsg> map = this.mapRef.get();
            if (map != null) {
                map.put(call, msg);
            }
        }
    }

    /**
     * dispatchResponse and shouldRetry only delegate to handleResponse and isRetryableError.
     */
    public static void dispatchResponse(HttpMsg msg, Call call, Response response) throws Exception {
        handleResponse(msg, call, response);
    }

    public static boolean shouldRetry(IOException ioe) {
        return isRetryableError(ioe);
    }

    public static synchronized void recordConnectStart() {
        connectCount++;
    }

    public static synchronized void recordCallStart() {
        callCount++;
    }

    /**
     * Reports at most once per 50,000 ms: with the last report at 0, a call ending at 49,999 ms
     * returns early, and one ending at 50,000 ms reports both counts, resets them and restarts the
     * timer.
     */
    public static synchronized void reportStatsIfDue() {
        if (System.currentTimeMillis() - lastReportTime < 50000) {
            return;
        }

        NetworkModule.reportCallStats(callCount, connectCount);

        lastReportTime = System.currentTimeMillis();
        callCount = 0;
        connectCount = 0;
    }

    /**
     * Initialising the factory with a null KeyStore selects the platform's default trust store,
     * and the first manager it returns is cast to X509. Only debug mode also builds a TLS socket
     * factory around that manager. Any exception is printed and leaves the fields as they were.
     */
    public static void initTrustManagers() {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            if (NetworkModule.isDebugMode()) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                sslSocketFactory = ssl.getSocketFactory();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void reportSslFailure(final String hostName, final String host_ip, final String detailMsg) {
        NetworkModule.reportSslFailure(hostName, host_ip, detailMsg);
    }

    /**
     * ProtocolException, SSLPeerUnverifiedException and a handshake failure caused by a
     * CertificateException are final. An InterruptedIOException is retried only when it is a
     * socket timeout. A handshake failure with any other cause, and any other IOException, is
     * retried.
     */
    public static boolean isRetryableError(IOException ioe) {
        if (ioe instanceof ProtocolException) {
            return false;
        }

        if (ioe instanceof InterruptedIOException) {
            return ioe instanceof SocketTimeoutException;
        }

        if (ioe instanceof SSLHandshakeException) {
            if (ioe.getCause() instanceof CertificateException) {
                return false;
            }
        }

        if (ioe instanceof SSLPeerUnverifiedException) {
            return false;
        }

        return true;
    }

    /**
     * Only 200, 206 and 304 pass; any other status closes the response and throws with the status
     * code.
     */
    public static void handleResponse(@NonNull HttpMsg msg, @NonNull Call call, @NonNull Response response)
            throws Exception {
        final HttpMsg.Listener listener = msg.getListener();
        int statusCode = response.code();

        if (statusCode != HttpURLConnection.HTTP_OK
                && statusCode != HttpURLConnection.HTTP_PARTIAL
                && statusCode != HttpURLConnection.HTTP_NOT_MODIFIED) {

            response.close();
            throw new RespErrCodeException(statusCode, null);
        }

        // Repeated header names keep only their last value in this map.
        HashMap<String, String> headers = new HashMap<>();
        Headers headers2 = response.headers();
        for (int i = 0, count = headers2.size(); i < count; i++) {
            headers.put(headers2.name(i), headers2.value(i));
        }

        // Content length is -1 when unknown and is narrowed to int for the listener.
        long contentLen = response.body().contentLength();
        // A stream message with a listener gets the unread body stream, which the listener must
        // then consume and close.
        if (listener != null && msg.getType() == HttpMsg.ResponseType.STREAM) {
            listener.onResponse(statusCode, headers, (int) contentLen, response.body().byteStream());

        } else {
            // For 304 nothing is delivered and the response is only closed.
            if (statusCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                byte[] bytes = response.body().bytes();
                // The length given to the listener becomes the bytes actually read, not the header
                // value.
                contentLen = bytes.length;

                if (msg.getType() == HttpMsg.ResponseType.TEXT) {
                    // Holds the charset name: UTF-8 unless the response's Content-Type names a
                    // charset.
                    String contentType = "UTF-8";

                    if (response.body().contentType() != null
                            && response.body().contentType().charset() != null) {

                        contentType = response.body().contentType().charset().name();
                    }
                    if (listener != null) {
                        listener.onResponse(statusCode, headers, (int) contentLen, new String(bytes, contentType));
                    }
                } else if (msg.getType() == HttpMsg.ResponseType.BINARY) {

                    if (listener != null) {
                        listener.onResponse(statusCode, headers, (int) contentLen, bytes);
                    }
                }
            } else {
                response.close();
            }
        }
    }

    /**
     * Runs queued messages until stopped. Messages still queued when it is stopped are
     * drained before it exits.
     */
    private static class WorkerThread extends Thread {
        /**
         * Volatile so stopRunning on another thread is seen by the loop in run.
         */
        public volatile boolean mRunning = true;
        public HttpQueue mQueue = null;

        public WorkerThread(@NonNull HttpQueue q) {
            mQueue = q;
        }

        public void stopRunning() {
            mRunning = false;
        }

        public HttpQueue getQueue() {
            return mQueue;
        }

        @Override
        public void run() {
            NetworkModule.log("Start Http2 Http2InnerWorkerThread!");

            final HttpQueue queue = mQueue;

            // Keeps draining the queue until stopped and empty.
            while (mRunning || queue.size() > 0) {
                while (true) {
                    HttpMsg msg = queue.poll();
                    if (msg == null) {
                        break;
                    }

                    HttpProtocol_20_Manager.getInstance().executeNow(msg, false);
                }
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking on the class.
     */
    public static HttpProtocol_20_Manager getInstance() {
        if (HttpProtocol_20_Manager.sInstance == null) {
            synchronized (HttpProtocol_20_Manager.class) {
                if (HttpProtocol_20_Manager.sInstance == null) {
                    HttpProtocol_20_Manager.sInstance = new HttpProtocol_20_Manager();
                }
            }
        }
        return HttpProtocol_20_Manager.sInstance;
    }

    /**
     * Only removes messages still waiting in the worker's queue; calls already enqueued with
     * OkHttp are untouched. A null or empty tag, or no worker, does nothing.
     */
    public void cancelQueuedByTag(String tag) {
        final WorkerThread workerThread = mWorkThread;

        if (!TextUtils.isEmpty(tag) && workerThread != null) {
            workerThread.getQueue().cancelMsgInQueue(tag);

            Log.d(TAG, "after cancelMsgInQueue, tag : " + tag + ", size : " + workerThread.getQueue().size());
        }
    }

    /**
     * Cancels each tracked call and flags its message so callbacks drop it, then empties the
     * worker's queue. Synchronous calls are not in the map and are not reached here.
     */
    public void cancelAll() {
        for (Map.Entry<Call, HttpMsg> entry : callMsgMap.entrySet()) {
            entry.getKey().cancel();
            entry.getValue().setCanceled(true);
        }

        final WorkerThread workerThread = mWorkThread;
        if (workerThread != null) {
            workerThread.getQueue().clear();
        }
    }

    /**
     * One client per domain key, built once under the instance lock. Each call gets its own
     * listener bound to callMsgMap; each client a 15 s connect timeout, 20 s read and write timeouts, and at
     * most 10 concurrent requests per host.
     */
    public final OkHttpClient getClient(String domain) {
        final String key = domain;
        // Double-checked on the concurrent map so existing clients are returned without locking;
        // the lock is the instance.
        if (!clientMap.containsKey(key)) {
            synchronized (this) {
                if (!clientMap.containsKey(key)) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .dns(OkHttpDns.getInstance())
                            .eventListenerFactory(new EventListener.Factory() {
                                @Override
                                public EventListener create(Call call) {
                                    return new StatsEventListener(callMsgMap);
                                }
                            })
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS);

                    // Debug mode rebuilds the trust setup and uses its socket factory; otherwise
                    // SSLExtensionSocketFactory is built from the application context. Both pair
                    // with trustManager.
                    if (NetworkModule.isDebugMode()) {
                        initTrustManagers();
                        builder = builder.sslSocketFactory(sslSocketFactory, trustManager);
                    } else {
                        builder = builder.sslSocketFactory(
                                new SSLExtensionSocketFactory(ApplicationDelegate.getApplicationContext()), trustManager);
                    }

                    OkHttpClient client = builder.build();
                    // Set on the built client's dispatcher before the client is published in the
                    // map.
                    client.dispatcher().setMaxRequestsPerHost(10);
                    clientMap.put(key, client);
                }
            }
        }

        return clientMap.get(key);
    }

    /**
     * Always takes the asynchronous path, queueing the message when a worker is present.
     */
    public int submit(HttpMsg msg) {
        return send(msg, false);
    }

    /**
     * Request-building and enqueue errors, such as a URL OkHttp rejects, reach onSendError rather
     * than onError; synchronous call errors are handled inside executeSync.
     */
    private void executeNow(final HttpMsg msg, boolean sync) {
        final HttpMsg.Listener listener = msg.getListener();
        try {
            msg.beforeRequestStart();
            execute(msg, sync);

        } catch (Exception e) {
            if (listener != null) {
                listener.onSendError(e);
            }

        }
    }

    /**
     * Text wins when not in multipart mode and non-empty, encoded as UTF-8, so "a=1" gives 3
     * bytes. Otherwise non-empty binary data is used, else null.
     */
    public final byte[] getRequestBody(final HttpMsg msg) throws UnsupportedEncodingException {
        byte[] body = null;

        if (!msg.isMultipartMode()
                && msg.getReqTextData() != null
                && msg.getReqTextData().length() > 0) {

            body = msg.getReqTextData().getBytes("UTF-8");

        } else if (msg.getReqBinaryData() != null && msg.getReqBinaryData().length > 0) {
            body = msg.getReqBinaryData();
        }

        return body;
    }

    /**
     * Evicts the pooled connections of the client for this URL's domain, creating that client
     * first if it does not exist.
     */
    public void closeConnections(String url) {
        Log.d(TAG, "Will Close All HTTP/2 Connections.");
        String domain = NetworkModule.getDomain(url);
        getClient(domain).connectionPool().evictAll();
    }

    public int send(final HttpMsg msg, boolean sync) {
        // The id is assigned first so the returned value matches the queued entry.
        msg.setId(MsgIdGenerator.nextId());

        final WorkerThread workThread = mWorkThread;
        // Runs on the caller's thread when sync is requested, no worker exists, or the queue
        // rejects the message. The id is returned even if that run failed.
        if (sync || workThread == null || !workThread.getQueue().add(msg.getId(), msg)) {
            executeNow(msg, sync);
        } else {
            Log.d(TAG, String.format("sam add msg to queue. ID : %s", msg.getId()));
        }

        return msg.getId();
    }

    /**
     * A null queue stops the worker, which still drains what is queued. The same queue keeps the
     * running worker. A different queue stops the old worker and starts a new one on the new
     * queue.
     */
    public void setQueue(HttpQueue queue) {
        WorkerThread wt = mWorkThread;
        if (queue == null) {
            if (wt != null) {
                wt.stopRunning();
            }
            wt = null;

        } else if (wt == null) {
            wt = new WorkerThread(queue);
            wt.start();

        } else if (!wt.getQueue().equals(queue)) {
            wt.stopRunning();
            wt = new WorkerThread(queue);
            wt.start();
        }

        mWorkThread = wt;
    }

    /**
     * Blocks the calling thread and never retries. The call is not in callMsgMap, so its event
     * listener sees no message and cancelAll cannot cancel it. A canceled message suppresses
     * callbacks; a bad status reaches onError.
     */
    public final void executeSync(final HttpMsg msg, Call call) {
        final HttpMsg.Listener listener = msg.getListener();
        try {
            final Response response = call.execute();

            dispatchResponse(msg, call, response);

        } catch (Exception re) {
            if (msg.isCanceled()) {
                return;
            }

            if (listener != null) {
                if (re instanceof SocketTimeoutException) {
                    listener.onTimeout(re);

                } else {
                    listener.onError(re);
                }
            }
        }
    }

    public final void execute(final HttpMsg msg, boolean sync) {
        // A redirect URL, when set, is used instead of the original.
        String strUrl = msg.getRedirectUrl();
        if (TextUtils.isEmpty(strUrl)) {
            strUrl = msg.getUrl();
        }

        final Request.Builder reqBuilder = new Request.Builder().url(strUrl);

        Map<String, String> headers = msg.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // addHeader keeps any header the builder already holds under the same name.
                reqBuilder.addHeader(key, value);
            }
        }

        Request request;
        HttpMsg.Method method = msg.getMethod();
        // Only POST and PUT carry a body; every other method is sent as GET.
        if (HttpMsg.Method.POST.equals(method) || HttpMsg.Method.PUT.equals(method)) {
            byte[] body = null;
            try {
                body = getRequestBody(msg);

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // An encoding failure or missing data yields an empty body rather than no body.
            if (body == null) {
                body = new byte[0];
            }

            RequestBody requestBody = RequestBody.create(formMediaType, body);
            request = (HttpMsg.Method.PUT.equals(method)
                    ? reqBuilder.put(requestBody) : reqBuilder.post(requestBody)).build();
        } else {
            request = reqBuilder.get().build();
        }

        // The client is picked by the domain of the URL actually requested, which is the redirect
        // URL when one is set.
        final Call call = getClient(NetworkModule.getDomain(URL.parse(strUrl).getHost())).newCall(request);
        if (sync) {
            executeSync(msg, call);

        } else {
            // Put before enqueue so the event listener's first callbacks and the response callback
            // find the message.
            callMsgMap.put(call, msg);
            call.enqueue(new ResponseCallback(callMsgMap));
        }
    }
}
