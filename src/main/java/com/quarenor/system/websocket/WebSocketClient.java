package com.quarenor.system.websocket;

import java.net.URI;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The realtime connection's websocket client (over OkHttp's websocket): one connection at a time to
 * the URI set last; events go to the listener, a failure as onError, then onDisconnect with the HTTP
 * status of the refused handshake (0 when there was none).
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private static OkHttpClient sHttpClient;

    private URI mURI;
    private final Listener mListener;
    private final Map<String, String> mExtraHeaders;
    private WebSocket mSocket;
    private volatile boolean mConnected;

    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders) {
        mURI = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
    }

    public void setURI(URI uri) {
        mURI = uri;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public synchronized void connect() {
        if (mSocket != null) {
            return;
        }
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        Request.Builder request = new Request.Builder().url(mURI.toString());
        if (mExtraHeaders != null) {
            for (Map.Entry<String, String> header : mExtraHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        mSocket = sHttpClient.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                mListener.onConnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mListener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                mListener.onMessage(bytes.toByteArray());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket);
                mListener.onDisconnect(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket);
                mListener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                mListener.onDisconnect(response != null ? response.code() : 0, t.getMessage());
            }
        });
    }

    private synchronized void closed(WebSocket webSocket) {
        if (mSocket == webSocket) {
            mSocket = null;
            mConnected = false;
        }
    }

    public synchronized void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, "Normal closure");
            mSocket = null;
        }
        mConnected = false;
    }
}
