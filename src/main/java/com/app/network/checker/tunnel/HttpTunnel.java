/*
 * Probes a host by sending a request to its /ping path through the HTTP/2 manager and reports
 * whether it answered. A private listener writes the outcome into the shared alive field. ping()
 * resets that field before each send and returns it afterwards, and it logs the elapsed send time
 * in milliseconds.
 */
package com.app.network.checker.tunnel;

import android.text.TextUtils;

import com.app.common.http.HttpMsg;
import com.app.network.NetworkModule;
import com.app.network.http2.HttpProtocol_20_Manager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HttpTunnel implements BaseTunnel{
    public String scheme;
    public String mHost;
    public boolean alive;

    public HttpTunnel(String scheme, String hostName) {
        this.scheme = scheme;
        this.mHost = hostName;
    }

    public boolean ping() {
        HttpMsg httpMsg = new HttpMsg(scheme + "://" + mHost + "/ping");
        httpMsg.disabledHeartbeat();
        // Starts as true; only the listener's failure paths set it to false. The returned value
        // reflects callbacks that ran before send() returned, and onCancel or onTimeout set it
        // to false.
        alive = true;
        PingListener h = new PingListener(this);
        httpMsg.setListener(h);
        final long before = System.nanoTime();
        HttpProtocol_20_Manager.getInstance().send(httpMsg, true);
        long used = System.nanoTime() - before;
        NetworkModule.log("NETWORK_KEY_POINT HTTP 心跳执行. Host :" + mHost + ", Cost time :"
                + TimeUnit.NANOSECONDS.toMillis(used));
        return alive;
    }

    /**
     * Static helper that the listener calls; it returns the value it stored.
     */
    public static boolean setAlive(HttpTunnel httpTunnel, boolean alive) {
        httpTunnel.alive = alive;
        return alive;
    }

    public String getHostname() {
        return mHost;
    }

    /**
     * Every failure callback sets the tunnel to not alive, while onStart, onRetry and onFinish
     * change nothing.
     */
    private static class PingListener extends HttpMsg.ListenerAdapter {

        public HttpTunnel tunnel;
        public PingListener(HttpTunnel tunnel) {
            this.tunnel = tunnel;
        }

        @Override
        public void onException(Exception e) {
            HttpTunnel.setAlive(tunnel, false);
        }

        @Override
        public void onResponse(int statusCode, HashMap<String, String> responseHeaders, int pageFlow, String response) {
            // An empty or null body counts as a failed ping.
            if(TextUtils.isEmpty(response)){
                setAlive(tunnel, false);
                return;
            }
            // Only a short body that contains pong passes. "pong" (4 chars) is alive, but a body
            // of 15 or more chars is not, even if it contains pong.
            if(response.contains("pong")&&response.length()<15){
                setAlive(tunnel, true);
            }else{
                setAlive(tunnel, false);
            }
        }

        @Override
        public void onError(Exception e) {
            // Unlike the other failure callbacks, an error is also logged.
            HttpTunnel.setAlive(tunnel, false);
            NetworkModule.log("NETWORK_KEY_POINT 心跳失败");
        }

        @Override
        public void onCancel() {
            HttpTunnel.setAlive(tunnel, false);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onTimeout() {
            HttpTunnel.setAlive(tunnel, false);
        }

        @Override
        public void onFinish() {

        }
    }

}
