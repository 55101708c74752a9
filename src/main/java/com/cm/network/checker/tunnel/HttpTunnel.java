package com.cm.network.checker.tunnel;

import android.text.TextUtils;

import com.cm.common.http.HttpMsg;
import com.cm.network.NetworkModule;
import com.cm.network.http2.HttpProtocol_20_Manager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HttpTunnel implements BaseTunnel {
    public String mHost;
    public String scheme;
    public boolean alive;

    public HttpTunnel(String scheme, String hostname) {
        this.scheme = scheme;
        mHost = hostname;
    }

    public boolean ping() {
        HttpMsg msg = new HttpMsg(scheme + "://" + mHost + "/ping");
        msg.prepare();
        // Set before sendMsg so that a failure callback arriving during the send is not
        // overwritten afterwards.
        alive = true;
        msg.setListener(new PingListener(this));
        long timeFlag = System.nanoTime();
        HttpProtocol_20_Manager.getInstance().sendMsg(msg, true);
        NetworkModule.logMessage("NETWORK_KEY_POINT HTTP 心跳执行. Host :" + mHost + ", Cost time :"
                + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - timeFlag));
        return alive;
    }

    public String getHostname() {
        return mHost;
    }


    public static boolean setResult(HttpTunnel tunnel, boolean result) {
        tunnel.alive = result;
        return result;
    }

    private static class PingListener extends HttpMsg.AbstractHttpMsgListener {

        public HttpTunnel tunnel;

        public PingListener(HttpTunnel tunnel) {
            this.tunnel = tunnel;
        }

        @Override
        public void onResponse(int statusCode, HashMap<String, String> headerMap, int len, String result) {
            // An empty or null body counts as a failed ping.
            if (TextUtils.isEmpty(result)) {
                setResult(tunnel, false);
                return;
            }

            // Only a short body containing pong counts: "pong" (4 chars) passes, while a body of
            // 15 or more characters fails even if it contains pong.
            if (result.contains("pong") && result.length() < 15) {
                setResult(tunnel, true);
            } else {
                setResult(tunnel, false);
            }
        }

        @Override
        public void onException(Exception e) {
            setResult(tunnel, false);
        }

        @Override
        public void onError(Exception e) {
            setResult(tunnel, false);
            NetworkModule.logMessage("NETWORK_KEY_POINT 心跳失败");
        }

        @Override
        public void onPrepare() {}

        @Override
        public void onStart() {}

        @Override
        public void onCancel() {
            setResult(tunnel, false);
        }

        @Override
        public void onFinish() {}

        @Override
        public void onRetry() {}
    }
}
