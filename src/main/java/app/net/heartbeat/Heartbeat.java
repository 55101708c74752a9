package app.net.heartbeat;

import android.text.TextUtils;

import app.net.NetworkModule;
import app.net.http.OkHttpManager;

import com.app.common.http.HttpMsg;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Heartbeat implements HeartbeatTarget {
    public String scheme;
    public String host;
    public boolean reachable;

    /**
     * Static setter used by PingCallback; it returns the value it stored.
     */
    public static boolean setReachable(Heartbeat heartbeat, boolean reachable) {
        heartbeat.reachable = reachable;
        return reachable;
    }

    public Heartbeat(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public boolean ping() {
        String url = scheme + "://" + host + "/ping";
        HttpMsg httpMsg = new HttpMsg(url);
        httpMsg.disabledHeartbeat();
        // Must be set before sending, since callbacks only write the result; without it, a request
        // that gets no callback would report the previous state.
        reachable = true;
        httpMsg.setListener(new PingCallback(this));
        long curNanos = System.nanoTime();
        OkHttpManager.getInstance().sendMsgInternal(httpMsg, true);
        NetworkModule.logInfo("NETWORK_KEY_POINT HTTP 心跳执行. Host :" + host + ", Cost time :" +
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - curNanos));
        return reachable;
    }

    public static class PingCallback extends HttpMsg.ListenerAdapter {
        public Heartbeat heartbeat;

        public PingCallback(Heartbeat heartbeat) {
            this.heartbeat = heartbeat;
        }

        @Override
        public void onResponse(int status, HashMap<String, String> headers, int respContentLen, String respContent, int bodyCompressedLen) {
            if (TextUtils.isEmpty(respContent)) {
                setReachable(heartbeat, false);
                return;
            }

            // A short body containing pong counts as success, for example "pong" at 4 characters;
            // a 20-character body containing pong still counts as unreachable.
            if (respContent.contains("pong") && respContent.length() < 15) {
                setReachable(heartbeat, true);
                return;
            }
            setReachable(heartbeat, false);
        }

        @Override
        public void onError(Exception e) {
            setReachable(heartbeat, false);
            NetworkModule.logInfo( "NETWORK_KEY_POINT 心跳失败");
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            setReachable(heartbeat, false);
        }

        /**
         * connectFailed leaves reachable unchanged.
         */
        @Override
        public void connectFailed() {

        }

        @Override
        public void dnsStart() {

        }

        @Override
        public void dnsEnd() {

        }

        @Override
        public void secureConnectStart() {

        }

        @Override
        public void secureConnectEnd() {

        }
    }
}
