package com.lanvitor.rtc.internal.network;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/** One request of the RTC SDK's http queue (LVHttpManager): url, method, body, headers, retries and its listener. */
public class LVHttpMsg {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum ResponseType {
        TEXT, BINARY, STREAM
    }

    /** Hears of the request's steps and its answer, in the form the ResponseType asks for. */
    public interface HttpMsgListener {
        void beforeSend();

        void afterConnect();

        void beforeReadContent();

        void afterSend();

        void onError(Exception e);

        void onSocketTimeOut(SocketTimeoutException e);

        void onResponse(int status, HashMap<String, String> headers, int length, InputStream in);

        void onResponse(int status, HashMap<String, String> headers, int length, String content);

        void onResponse(int status, HashMap<String, String> headers, int length, byte[] data);
    }

    private String url;
    private String redirectUrl;
    private Method method = Method.GET;
    private ResponseType type = ResponseType.TEXT;
    private String reqTextData;
    private byte[] reqBinaryData;
    private boolean multipartMode;
    private final Map<String, String> headers = new HashMap<>();
    private HttpMsgListener listener;
    private int retry;
    private int id;
    private int priority;
    private volatile boolean canceled;

    public LVHttpMsg(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public ResponseType getType() {
        return type;
    }

    public String getReqTextData() {
        return reqTextData;
    }

    public byte[] getReqBinaryData() {
        return reqBinaryData;
    }

    public boolean isMultipartMode() {
        return multipartMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMsgListener getListener() {
        return listener;
    }

    public void setListener(HttpMsgListener listener) {
        this.listener = listener;
    }

    public int getRetry() {
        return retry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
