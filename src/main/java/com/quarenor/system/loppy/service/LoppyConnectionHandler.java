/*
 * Receives websocket callbacks for the realtime service. Text frames go to the service's process
 * method, and binary frames are only logged. Disconnects and errors post a delayed reconnect task,
 * which calls LoppyHelper.reconnectLoppy. Auth failures (401, 403) retry after 3 s and other
 * positive codes after 25 s. A code of zero or less schedules nothing. disconnect() cancels any
 * reconnect still pending.
 */
package com.quarenor.system.loppy.service;

import android.os.Handler;

import com.quarenor.system.logging.Timber;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.websocket.WebSocketClient;

import org.apache.http.client.HttpResponseException;

public class LoppyConnectionHandler implements WebSocketClient.Listener {

    private final RealtimeService context;
    private int mReconnectionTries = 0;
    private Handler mHandler = new Handler();

    private static int TIME_BETWEEN_AUTH_RECONNECTS = 3000;
    private static int TIME_BETWEEN_FAILED_RECONNECTS = 25000;

    /**
     * A single shared Runnable, so removeCallbacks in disconnect() removes every posted copy of
     * it.
     */
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            LoppyHelper.reconnectLoppy(context, context.state);
        }
    };

    public LoppyConnectionHandler(RealtimeService context) {
        this.context = context;
    }

    @Override
    public void onConnect() {
        Timber.i("connected!");
        mReconnectionTries = 0;
    }

    @Override
    public void onMessage(String message) {
        Timber.i("Message!");
        context.process(message);

    }

    @Override
    public void onMessage(byte[] data) {
        Timber.i("Binary Message!");
    }

    @Override
    public void onDisconnect(int code, String reason) {
        Timber.i("disconnect happened > (" + code + ") " + reason);
        switch (code){
            case 403:
            case 401:
                mHandler.postDelayed(mReconnectTask, TIME_BETWEEN_AUTH_RECONNECTS);
                break;
            default:
                // Codes of zero or less do not reconnect, which leaves the client closed.
                if(code > 0)
                    mHandler.postDelayed(mReconnectTask, TIME_BETWEEN_FAILED_RECONNECTS);
        }
    }

    @Override
    public void onError(Exception ex) {
        // The service is disconnected first, which also cancels pending reconnects, so only the
        // task posted below remains. An HTTP status is routed through onDisconnect: a 401 retries
        // after 3 s, and a 500 retries after 25 s.
        context.disconnect();
        if (ex instanceof HttpResponseException){
            int statusCode = ((HttpResponseException) ex).getStatusCode();
            Timber.d(ex, "onError : > HttpResponseException (" + statusCode + ") " + ex.getMessage());
            onDisconnect(statusCode, ex.getMessage());
        } else {
            Timber.e(ex, "onError called!");
            mHandler.postDelayed(mReconnectTask, TIME_BETWEEN_FAILED_RECONNECTS);
        }
    }

    public void disconnect(){
        mHandler.removeCallbacks(mReconnectTask);
    }
}
