/*
 * Sends HttpMsg requests through OkHttp clients cached per domain group and reports each request's
 * lifecycle and result to the message's listener. sendMsg assigns an id and either hands the
 * message to MsgQueueThread, which later calls sendMsg again from its own thread, or goes straight
 * to executeRequest, which runs the call on the caller's thread or enqueues it with a
 * ResponseCallback. runningCalls links each in-flight asynchronous Call to its HttpMsg and is
 * shared by the cancel methods, every NetworkEventListener and every ResponseCallback. The static
 * initializer prepares trust managers and the shared dispatcher executor before any client is
 * built. The event listener feeds connection outcomes into the DNS, IP status, protocol and
 * checker caches.
 */
package app.net.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;
import com.app.network.dns.IPStatusCache;

import app.net.NetworkModule;
import app.net.dns.DnsCache;
import app.net.dns.DnsResolver;
import app.network.checker.CheckerRegistry;
import app.http.net.MsgQueue;
import app.http.net.ProtocolCache;
import app.http.net.RequestIdGenerator;
import app.http.net.UrlParts;
import app.common.thread.NamedThreadFactory;
import app.net2.PinnedTrustManager;
import app.context.AppState;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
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
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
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

public final class OkHttpManager {
    /**
     * Used as the content type of every POST and PUT body, whether the bytes came from text or
     * binary data.
     */
    public static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Created lazily by getInstance.
     */
    public static OkHttpManager instance = null;
    /**
     * Only asynchronous calls are registered, in executeRequest; ResponseCallback removes them on
     * completion, and a retry swaps the failed call for its clone, so synchronous calls never
     * appear here.
     */
    public Map<Call, HttpMsg> runningCalls = new ConcurrentHashMap<>();
    /**
     * Null when no queue is set; methods copy it into a local before the null check so a
     * concurrent setMsgQueue cannot null it between check and use.
     */
    public MsgQueueThread msgQueue;
    /**
     * Assigned only in the DNS-enabled branch of initSslContext; otherwise getClient uses a
     * TicketSslSocketFactory instead.
     */
    public static SSLSocketFactory sslSocketFactory = null;
    public static X509TrustManager trustManager = null;
    /**
     * Platform default X509 trust manager, built once and reused; wrapped by PinnedTrustManager
     * when DNS is enabled.
     */
    public static X509TrustManager defaultTrustManager = null;
    /**
     * Keyed by domain group; each client has its own Dispatcher and connection pool but all share
     * dispatcherExecutor.
     */
    public static final Map<String, OkHttpClient> clientCache = new ConcurrentHashMap<>();
    public static ExecutorService dispatcherExecutor = null;

    static {
        // Runs at class load so trustManager is set before getClient pairs it with a socket
        // factory.
        initSslContext();
        // Zero core threads and a SynchronousQueue mean each submitted task reuses an idle thread
        // or starts a new one, and idle threads end after 60 seconds; concurrency is bounded only
        // by each client's Dispatcher limits.
        dispatcherExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("OKHttp Dispatcher") );
    }

    /**
     * Double-checked lazy creation; the lock is taken only while the instance is still null.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once if already built. Initialising the factory with a null KeyStore selects the
     * platform's default CA set, and the first trust manager it returns is taken as the X509 one.
     */
    public static void initDefaultTrustManager() throws Exception {
        if (defaultTrustManager != null) {
            return;
        }

        TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init((KeyStore) null);
        defaultTrustManager = (X509TrustManager) tmFactory.getTrustManagers()[0];
    }

    /**
     * Runs at class load and again for every new client while DNS is enabled, rebuilding the
     * SSLContext each time; on any exception the fields keep their previous values and the error
     * is only printed.
     */
    public static void initSslContext() {
        try {
            initDefaultTrustManager();
            if (NetworkModule.isDnsEnabled()) {
                trustManager = new PinnedTrustManager(defaultTrustManager);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } else {
                trustManager = defaultTrustManager;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Timeouts are retried; protocol, interruption and certificate failures are not.
    public static boolean isRetryableError(IOException ex) {
        if (ex instanceof ProtocolException) {
            return false;
        }

        // SocketTimeoutException is a subclass of InterruptedIOException, so this branch keeps
        // timeouts retryable while other interruptions, such as a canceled call, are not.
        if (ex instanceof InterruptedIOException) {
            return ex instanceof SocketTimeoutException;
        }

        // Only handshake failures caused by certificate checks stop retries; an
        // SSLHandshakeException with any other cause falls through and returns true.
        if (ex instanceof SSLHandshakeException && ex.getCause() instanceof CertificateException) {
            return false;
        }
        if (ex instanceof SSLPeerUnverifiedException) {
            return false;
        }

        return true;
    }

    /**
     * The loop keeps going after the first match, so every running call carrying this id is
     * canceled, and then any queued copy is removed as well.
     */
    public void cancelMsgById(int id) {
        for (Map.Entry<Call, HttpMsg> entry :runningCalls.entrySet()) {
            if (entry.getValue().getId() == id) {
                entry.getKey().cancel();
                entry.getValue().setCanceled(true, id);
            }
        }
        MsgQueueThread queue = msgQueue;
        if (queue != null) {
            queue.getQueue().remove(id);
        }
    }

    /**
     * Cancels each running asynchronous call and marks its message canceled, then empties the
     * pending queue.
     */
    public void cancelAllMsg() {
        for (Map.Entry<Call, HttpMsg> entry :runningCalls.entrySet()) {
            entry.getKey().cancel();
            entry.getValue().setCanceled(true);
        }
        MsgQueueThread queue = msgQueue;
        if (queue != null) {
            queue.getQueue().cancelAll();
        }
    }

    /**
     * A null or empty tag, or no queue thread, makes this a no-op; only queued messages are
     * removed, running calls are left alone.
     */
    public void cancelMsgInQueue(String tag) {
        MsgQueueThread queue = msgQueue;
        if (TextUtils.isEmpty(tag) || queue == null) {
            return;
        }
        queue.getQueue().removeByTag(tag);
        String webMsgInfo = "after cancelMsgInQueue, tag : " + tag + ", size : " + queue.getQueue().size();

    }

    /**
     * Maps the host to its domain group before lookup, matching the key executeRequest uses;
     * getClient creates the client if none exists. evictAll closes idle pooled connections, so the
     * next request for the group opens a fresh connection.
     */
    public void evictConnections(String hostName) {
        hostName = NetworkModule.getDomainGroup(hostName);
        OkHttpClient client = getClient(hostName);
        ConnectionPool connPool = client.connectionPool();
        connPool.evictAll();
    }

    /**
     * Double-checked per domain, locked on this manager so two threads cannot each build and cache
     * a client for the same key.
     */
    public final OkHttpClient getClient(String domain) {
        if (!clientCache.containsKey(domain)) {
            synchronized (this) {
                if (!clientCache.containsKey(domain)) {
                    Dispatcher dispatcher = new Dispatcher(dispatcherExecutor);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher)
                            .dns(DnsResolver.getInstance())
                            .eventListenerFactory(new EventListener.Factory() {
                                @Override
                                public EventListener create(Call call) {
                                    return new NetworkEventListener(runningCalls);
                                }
                            })
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS);
                    // Rebuilds the SSL context so the pinned factory and trust manager reflect the
                    // current DNS setting; the else branch pairs the ticket-enabled factory with
                    // whatever trustManager currently holds.
                    if (NetworkModule.isDnsEnabled()) {
                        initSslContext();
                        builder.sslSocketFactory(sslSocketFactory, trustManager);
                    } else {
                        builder.sslSocketFactory(new TicketSslSocketFactory(AppState.getAppContext()), trustManager );
                    }
                    OkHttpClient client = builder.build();
                    // Caps this client at 10 concurrent requests per host; further requests wait
                    // in its Dispatcher.
                    client.dispatcher().setMaxRequestsPerHost(10);
                    clientCache.put(domain, client);
                }
            }
        }
        return clientCache.get(domain);
    }

    public int sendMsg(HttpMsg msg) {
        // Asynchronous path: may be queued, and results arrive through listener callbacks.
        return sendMsgInternal(msg, false);
    }

    /**
     * Assigns a fresh id on every send, except that a queued message sent by the queue thread keeps
     * its id, and returns it so the caller can cancel by id. Other asynchronous
     * sends go to the queue thread when it exists and add returns true. Otherwise the message is
     * sent right away, or gets onCancel(null) if it is already canceled. Exceptions from
     * beforeRequestStart or from building the request go to onStartError rather than onError.
     */
    public int sendMsgInternal(HttpMsg msg, boolean sync) {
        // A message polled by MsgQueueThread reaches here on that thread; keeping its id and
        // skipping the queue stops it from being re-queued forever.
        boolean fromQueue = Thread.currentThread() instanceof MsgQueueThread;
        if (!fromQueue) {
            msg.setId(RequestIdGenerator.nextId());
        }
        MsgQueueThread queue = msgQueue;
        // If add returns false the message is not dropped but falls through to an immediate send.
        if (!sync && !fromQueue && queue != null && queue.getQueue().add(msg.getId(), msg)) {
            String webMsgInfo = String.format("sam add msg to queue. ID : %s", msg.getId());

        } else {
            // A message canceled before sending gets onCancel(null) and no request is made.
            if (msg.isCanceled()) {
                msg.onCancel(null);
            } else {
                HttpMsg.Listener listener = msg.getListener();
                try {
                    msg.beforeRequestStart();
                    executeRequest(msg, sync);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onStartError(e);
                    }
                }
            }
        }
        return msg.getId();
    }

    public final void executeRequest(HttpMsg msg, boolean sync) {
        // A redirect URL, when set, takes precedence over the original URL.
        String url = msg.getRedirectUrl();
        if (TextUtils.isEmpty(url)) {
            url = msg.getUrl();
        }

        Request.Builder requestBuilder = new Request.Builder().url(url);

        Map<String, String> headers = msg.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        Request request = null;
        HttpMsg.Method reqMethod = msg.getMethod();
        if (HttpMsg.Method.POST.equals(reqMethod) || HttpMsg.Method.PUT.equals(reqMethod)) {
            byte[] body = null;
            try {
                // A text or binary payload becomes the body; an encoding failure is only printed
                // and leaves body null.
                body = buildRequestBody(msg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A null body is replaced by an empty array, so a message without data still sends an
            // empty form body.
            request = requestBuilder.post(RequestBody.create(FORM_MEDIA_TYPE, body == null ? new byte[0] : body ) ).build();
        } else {
            request = requestBuilder.get().build();
        }

        UrlParts urlParts = UrlParts.parse(url);
        // Hosts in the same domain group share one client, its dispatcher and its connection pool.
        OkHttpClient client = getClient(NetworkModule.getDomainGroup(urlParts.getHost()));
        Call call = client.newCall(request);
        if (sync) {
            // Synchronous calls run on the caller's thread and are not added to runningCalls.
            executeSync(msg, call);
        } else {
            // Registered before enqueue so callStart and the other listener hooks can already find
            // the message for this call.
            runningCalls.put(call, msg);
            call.enqueue(new ResponseCallback(runningCalls));
        }
    }

    /**
     * Any exception, including RespErrCodeException from processResponse, reaches the listener
     * unless the message was canceled; timeouts go to onSocketTimeOut. This path does not retry.
     */
    public final void executeSync(HttpMsg msg, Call call) {
        HttpMsg.Listener listener = msg.getListener();
        try {
            Response response = call.execute();
            processResponse(msg, call, response);
        } catch (Exception e) {
            if (msg.isCanceled()) {
                return;
            }
            if (listener != null) {
                if (e instanceof SocketTimeoutException) {
                    listener.onSocketTimeOut(e);
                } else {
                    listener.onError(e);
                }
            }
        }
    }

    /**
     * Accepts only 200, 206 and 304; any other code closes the response and throws, e.g. a 404
     * becomes RespErrCodeException(404) and ends in the listener's onError.
     */
    public static void processResponse(HttpMsg msg, Call call, Response response) throws Exception {
        HttpMsg.Listener listener = msg.getListener();
        int respCode = response.code();
        if (respCode != 200 && respCode != 206 && respCode != 304) {
            response.close();
            throw new RespErrCodeException(respCode, null);
        }

        HashMap<String, String> headerMap = new HashMap<>();
        int headerCount = response.headers().size();
        Headers headers = response.headers();
        for (int i = 0; i < headerCount; i++) {
            // HashMap keeps only the last value of a repeated header name; two Set-Cookie headers
            // leave only the second.
            headerMap.put(headers.name(i), headers.value(i));
        }

        // OkHttp reports -1 when the length is unknown; that value is passed on as is for STREAM
        // responses.
        long cntLen = response.body().contentLength();


        if (listener != null && msg.getType() == HttpMsg.ResponseType.STREAM) {
            // The open byte stream is handed over even for 304 and is not closed here, so reading
            // and closing it is left to the listener.
            listener.onResponse(respCode, headerMap, (int) cntLen, response.body().byteStream(), 1);
        } else if (respCode != 304) {
            // bytes() reads the whole body and closes it; the reported length is the byte count
            // actually read, not the header value.
            byte[] respData = response.body().bytes();
            long fileLength = respData.length;
            if (msg.getType() == HttpMsg.ResponseType.TEXT) {
                String encoding = "UTF-8";
                if (response.body().contentType() != null && response.body().contentType().charset() != null) {
                    // The charset from Content-Type wins over the UTF-8 default, e.g. "text/plain;
                    // charset=ISO-8859-1" decodes as ISO-8859-1.
                    encoding = response.body().contentType().charset().name();
                }
                if (listener != null) {
                    listener.onResponse(respCode, headerMap, (int) fileLength, new String(respData, encoding), 1);
                }
            } else if (msg.getType() == HttpMsg.ResponseType.BINARY) {
                if (listener != null) {
                    listener.onResponse(respCode, headerMap, (int) fileLength, respData, 1);
                }
            }
        } else {
            // A 304 for a non-stream message closes the body and calls no listener.
            response.close();
        }
    }

    /**
     * Non-empty text wins when not in multipart mode; otherwise non-empty binary data is used;
     * otherwise null. E.g. in multipart mode with text and no binary data the result is null.
     */
    public final byte[] buildRequestBody(HttpMsg msg) throws UnsupportedEncodingException {
        byte[] body = null;
        if (!msg.isMultipartMode() && (msg.getReqTextData() != null && msg.getReqTextData().length() > 0)) {
            try {
                body = msg.getReqTextData().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw e;
            }

        } else if ((msg.getReqBinaryData() != null && msg.getReqBinaryData().length > 0)) {
            body = msg.getReqBinaryData();

        }
        return body;
    }

    /**
     * Null stops and drops the thread; a new queue starts a thread; an equal queue keeps the
     * running thread; a different queue quits the old thread and starts a new one. quit only
     * clears a flag, so the old thread still drains its own queue.
     */
    public void setMsgQueue(MsgQueue queue) {
        if (queue == null) {
            if (msgQueue != null) {
                msgQueue.quit();
            }
            msgQueue = null;
        } else {
            if (msgQueue == null) {
                msgQueue = new MsgQueueThread(queue);
                msgQueue.start();
            } else if (!msgQueue.getQueue().equals(queue)) {
                msgQueue.quit();
                msgQueue = new MsgQueueThread(queue);
                msgQueue.start();
            }
        }
    }

    public static boolean shouldRetry(IOException e) {
        // Retry policy used by ResponseCallback.onFailure.
        return isRetryableError(e);
    }

    public static void handleResponse(HttpMsg msg, Call call, Response response) throws Exception {
        // Entry used by ResponseCallback; non-accepted status codes surface as exceptions.
        processResponse(msg, call, response);
    }

    public static void reportSslError(String domain, String ip, String reason) {
        // Passes SSL failures from connectFailed to NetworkModule's failure report for that domain
        // and IP.
        NetworkModule.reportFailure(domain, ip, reason);
    }

    // Weakly held view of the running call map.
    public static class CallMsgMap {
        /**
         * Once the map is collected, put and remove2 do nothing and get returns null, which
         * callers treat as an untracked call.
         */
        public WeakReference<Map<Call, HttpMsg>> mapRef;

        public CallMsgMap(Map<Call, HttpMsg> map) {
            mapRef = new WeakReference<>(map);
        }

        public void put(Call call, HttpMsg msg) {
            Map<Call, HttpMsg> map = mapRef.get();
            if (map != null) {
                map.put(call, msg);
            }
        }

        public HttpMsg get(Call call) {
            Map<Call, HttpMsg> map = mapRef.get();
            if (map != null ) {
                return map.get(call);
            }
            return null;
        }

        public void remove2(Call call) {
            Map<Call, HttpMsg> map = mapRef.get();
            if (map != null ) {
                map.remove(call);
            }
        }
    }

    /**
     * Each call gets its own listener. Message lookups return null for calls not in
     * runningCalls, so each listener hook checks for null.
     */
    public static final class NetworkEventListener extends EventListener {
        public CallMsgMap callMap;
        /**
         * Set in callStart; logEvent and callEnd measure from it, so before callStart their times
         * have no meaningful origin.
         */
        public long startNanos;
        /**
         * Shared by all listeners and updated under the class lock in callEnd.
         */
        public static long totalCount = 0;
        public static long totalDuration = 0;


        public NetworkEventListener(Map<Call, HttpMsg> map) {
            this.callMap = new CallMsgMap(map);
        }

        @Override
        public void callStart(Call call) {
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().requestStart();
            }
            startNanos = System.nanoTime();
            logEvent("NETWORK_KEY_POINT callStart");
        }

        @Override
        public void dnsStart(Call call, String domain) {
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().dnsStart();
            }
            logEvent("dnsStart = " + domain);
        }

        @Override
        public void dnsEnd(Call call, String domain, List<InetAddress> inetAddressList) {
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().dnsEnd();
            }
            logEvent("dnsEnd");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            logEvent("NETWORK_KEY_POINT connectStart hostname : " + inetSocketAddress.getHostName()
                    + ",  ipaddress : " + inetSocketAddress.getAddress().getHostAddress() + ", network id : "
                    + NetworkModule.getNetworkChangeCount());
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            String hostName = inetSocketAddress == null ? "" : inetSocketAddress.getHostName();
            HttpUrl httpUrl = call.request().url();
            // When the socket's host name matches the request host ignoring case, the request's
            // exact spelling is used so cache keys match the URL host.
            if (hostName.equalsIgnoreCase(httpUrl.host())) {
                NetworkModule.logInfo("InetSocketAddress host : " + hostName + ", Call host : " + httpUrl.host());
                hostName = call.request().url().host();
            }
            logEvent("connectEnd : " + hostName + ", protocol : " + protocol);
            // Records a successful connection for this IP, the negotiated protocol and the
            // resolved address, all keyed by hostName.
            IPStatusCache.getInstance().onConnectedSuccess(hostName, inetSocketAddress.getAddress().getHostAddress());
            ProtocolCache.getInstance().putProtocol(hostName, protocol);
            DnsCache.getInstance().put(hostName, inetSocketAddress.getAddress());
            HttpMsg msg = callMap.get(call);

            if (msg != null) {
                // For heartbeat messages, the checker for this IP is updated with the connection's
                // protocol and URL.
                if (msg.isNeedHeartbeat()) {
                    String ip = inetSocketAddress.getAddress().getHostAddress();
                    NetworkModule.logInfo("After connected. Call ensureMakeFixedHttpChecker. HostName : "+ hostName + " , IP Address : " + ip);
                    CheckerRegistry.getInstance().updateChecker(ip, protocol, httpUrl);
                }
                if (msg.getListener() != null) {
                    msg.getListener().afterConnect();
                }
            }
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            HttpMsg msg = callMap.get(call);
            String hostName = "";
            String ip = "";
            // Host name and IP come from the socket's peer; InetAddress.getHostName may perform a
            // reverse lookup.
            InetAddress inetAddress = connection.socket().getInetAddress();
            if (inetAddress != null) {
                hostName = inetAddress.getHostName();
                ip = inetAddress.getHostAddress();
            }

            String bindWay = IPStatusCache.getInstance().getIpType(hostName, ip).toString();
            // Protocol and IP source are stored only on messages that have a listener.
            if (msg != null && msg.getListener() != null) {
                msg.setProtocol(connection.protocol().toString());
                msg.setIpFrom(bindWay);
            }

            logEvent("connectionAcquired connection : " + connection.toString());
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            InetAddress inetAddress = connection.socket().getInetAddress();
            String hostName = inetAddress == null ? "" : inetAddress.getHostName();
            HttpUrl httpUrl = call.request().url();

            // Runs for every released connection with a peer address, regardless of the message's
            // heartbeat setting.
            if (inetAddress != null) {
                String ip = inetAddress.getHostAddress();
                NetworkModule.logInfo("After connected. Call ensureMakeFixedHttpChecker. HostName : "+ hostName + " , IP Address : " + ip);
                CheckerRegistry.getInstance().updateChecker(ip, connection.protocol(), httpUrl);
            }

            logEvent("NETWORK_KEY_POINT connectionReleased ip address: "
                    + connection.route().socketAddress().getAddress().getHostAddress());
        }

        @Override
        public void requestHeadersStart(Call call) {
        }

        @Override
        public void requestBodyStart(Call call) {
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void responseHeadersStart(Call call) {
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
        }

        @Override
        public void responseBodyStart(Call call) {
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().beforeReadContent();
            }
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void callEnd(Call call) {
            String hostName = call.request().url().host();
            logEvent("callEnd hostname : " + hostName);
            // Running statistics are kept only while DNS is enabled. E.g. calls of 100 ms and 300
            // ms give total 400 ms, count 2, and a logged average of 200 ms.
            if (NetworkModule.isDnsEnabled()) {
                synchronized (NetworkEventListener.class) {
                    totalCount++;
                    totalDuration += System.nanoTime() - startNanos;
                    logEvent("NETWORK_KEY_POINT Count : " + totalCount  +", 请求平均消耗时间" +
                            " : " + TimeUnit.NANOSECONDS.toMillis(totalDuration/totalCount));
                }
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            HttpMsg msg = callMap.get(call);

            removeDnsAndHeartbeat(msg, null);
            logEvent("NETWORK_KEY_POINT callFailed hostname : " + call.request().url().host()
                    + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));

        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                                  IOException ioe) {

            HttpMsg msg = callMap.get(call);

            removeDnsAndHeartbeat(msg, inetSocketAddress.getAddress().getHostAddress());
            IPStatusCache.getInstance().onConnectedFail(inetSocketAddress.getHostName(),
                    inetSocketAddress.getAddress().getHostAddress());

            if (msg != null && msg.getListener() != null) {
                msg.getListener().connectFailed();
            }

            // Only TLS failures are reported to NetworkModule, with the host, IP and exception
            // message.
            if (ioe instanceof SSLException) {
                reportSslError(inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress(),
                        ioe.getLocalizedMessage());
                logEvent("NETWORK_KEY_POINT sslFailed : host=" + inetSocketAddress.getHostName() + " ip=" +
                        inetSocketAddress.getAddress().getHostAddress());
            }

            logEvent("NETWORK_KEY_POINT connectFailed : " + call.request().url() + ", Exception : "
                    + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void secureConnectStart(Call call) {
            logEvent("secureConnectStart");
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().secureConnectStart();
            }
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            logEvent("secureConnectEnd");
            HttpMsg msg = callMap.get(call);
            if (msg != null && msg.getListener() != null) {
                msg.getListener().secureConnectEnd();
            }
        }

        /**
         * Logs seconds since startNanos to three decimals, the message and the current thread id.
         */
        public final void logEvent(String log) {
            NetworkModule.logInfo(String.format("http2 event : %.3f ,  %s,  thread : %d",
                    (System.nanoTime()-startNanos)/1.0e9, log, Thread.currentThread().getId()));
        }

        /**
         * A null message skips the DNS removal and a null ip skips the checker removal, so
         * callFailed clears DNS only.
         */
        public final void removeDnsAndHeartbeat (HttpMsg msg, String ip) {
            if (msg != null) {
                UrlParts urlParts = UrlParts.parse(msg.getUrl());
                DnsCache.getInstance().remove(urlParts.getHost());
            }
            if (ip != null) {
                NetworkModule.logInfo("NETWORK_KEY_POINT call removeDnsAndClearHeartbeat : " + ip);
                CheckerRegistry.getInstance().removeCheckerByKey(ip);
            }
        }
    }

    /**
     * One per asynchronous call; the weak map view is the same one the event listeners use.
     */
    public static class ResponseCallback implements Callback {
        public CallMsgMap callMap;
        public ResponseCallback(Map<Call, HttpMsg> map) {
            callMap = new CallMsgMap(map);
        }

        @Override
        public void onFailure(Call call, IOException ioe) {
            CallMsgMap map = callMap;
            HttpMsg msg = map.get(call);
            // A null message means the call is no longer tracked, so it is ignored.
            if (msg == null) {
                return;
            }

            HttpMsg.Listener listener = msg.getListener();
            // Canceled messages get onCancel here, unlike onResponse, which returns silently.
            if (msg.isCanceled()) {
                msg.onCancel(null);
                map.remove2(call);
                return;
            }

            // The clone replaces the old call in the map before it is enqueued, so the new call's
            // listener events and callback find the message; onRetry then receives both retry
            // counts.
            if (shouldRetry(ioe) && msg.canRetry()) {
                msg.retry();
                Call newCall = call.clone();
                map.remove2(call);
                map.put(newCall, msg);
                newCall.enqueue(new ResponseCallback(map));
                if (listener != null) {
                    listener.onRetry(msg.getRealRetryExecuteCount(), msg.getRetry());
                }

            } else {
                map.remove2(call);
                notifyError(msg, ioe);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            CallMsgMap map = callMap;
            HttpMsg msg = map.get(call);
            if (msg == null) {
                return;
            }
            // Removed before the cancel check, so a canceled message is untracked and gets no
            // callback at all.
            map.remove2(call);

            if (msg.isCanceled()) {
                return;
            }

            try {
                // A non-accepted status code or a listener error thrown during processing ends in
                // notifyError.
                handleResponse(msg, call, response);
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(msg, e);
            }
            NetworkModule.logInfo("Http2. response.toString : " + response.toString() +
                    ",  thread : " + Thread.currentThread().getId() );
        }

        /**
         * Canceled messages receive no error; timeouts go to onSocketTimeOut and everything else
         * to onError.
         */
        public final void notifyError(HttpMsg msg, Exception e) {
            if (msg.isCanceled()) {
                return;
            }
            HttpMsg.Listener listener = msg.getListener();
            if (listener != null) {
                if (e instanceof SocketTimeoutException) {
                    listener.onSocketTimeOut(e);
                } else {
                    listener.onError(e);
                }
            }
        }

        /**
         * Used on retry so the new callback shares the existing weak view instead of wrapping the
         * map again.
         */
        public ResponseCallback(CallMsgMap map) {
            callMap = map;
        }
    }

    // Drains the queue until stopped and the queue is empty.
    public static class MsgQueueThread extends Thread {
        public MsgQueue msgQueue;
        /**
         * Volatile so a quit from another thread is seen by the loop.
         */
        public volatile boolean running = true;

        public MsgQueueThread(@NonNull MsgQueue queue) {
            msgQueue = queue;
        }

        public MsgQueue getQueue() {
            return msgQueue;
        }

        public void quit() {
            running = false;
        }

        @Override
        public void run() {
            NetworkModule.logInfo("Start Http2 Http2InnerWorkerThread!");
            MsgQueue queue = msgQueue;
            // After quit the outer loop keeps going until the queue is empty, so pending messages
            // are still sent.
            while(running || queue.size() > 0) {
                HttpMsg msg;
                while((msg = queue.poll()) != null) {
                    // Sent through the singleton on this thread, which makes sendMsgInternal keep
                    // the id and send immediately.
                    OkHttpManager.getInstance().sendMsg(msg);
                }
            }
        }
    }
}
