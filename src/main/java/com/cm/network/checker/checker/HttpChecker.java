/*
 * Heartbeat for one HTTP/2 host. Each ping probes the tunnel and feeds the result to the detect
 * strategy. On success it schedules the next ping, unless the strategy reports the connection
 * unhealthy; then it disconnects and records an event. On failure it disconnects and sends the
 * local broadcast "com.cmcm.ping.fail" with the hostname. Disconnecting drops this checker from
 * CheckerManager and closes the host's HTTP/2 connection, so the next HTTP/2 updateChecker for the
 * host builds a new checker.
 */
package com.cm.network.checker.checker;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.network.NetworkModule;
import com.cm.network.checker.CheckerManager;
import com.cm.network.checker.HeartbeatHandler;
import com.cm.network.checker.detect.DetectStrategy;
import com.cm.network.checker.heartbeat.HeartbeatIntervalStrategy;
import com.cm.network.checker.tunnel.HttpTunnel;
import com.cm.network.http2.HttpProtocol_20_Manager;

public class HttpChecker extends BaseChecker<HttpTunnel> {

    public HttpChecker(HttpTunnel tunnel) {
        super(tunnel);
    }

    @Override
    public void ping() {
        // Fields are copied once, so the whole ping works with the same tunnel and strategies even
        // if a setter runs meanwhile.
        final HttpTunnel tunnel = this.tunnel;
        final HeartbeatIntervalStrategy strategy = heartbeatStrategy;
        final DetectStrategy detectStrategy = this.detectStrategy;

        // A stopped checker does nothing and does not reschedule, which ends its loop.
        if (mRunning && tunnel != null) {
            if (detectStrategy != null) {
                // start is called just before the probe and recordResult right after it, so every
                // probe is bracketed for the strategy.
                detectStrategy.start();
            }

            boolean connected = tunnel.ping();
            if (detectStrategy != null) {
                detectStrategy.recordResult(connected);
            }

            if (connected) {
                if (strategy != null) {
                    strategy.onHeartbeatSent();
                }

                if (detectStrategy != null && detectStrategy.isUnhealthy()) {
                    disconnect();
                    NetworkModule.recordEvent(tunnel.getHostname());
                    NetworkModule.logMessage("心跳成功, 但心跳平均时间超时, 停掉 http 连接, 下次请求重连 . ");
                } else {
                    // Rechecks mRunning because stop may have been called during the probe; a
                    // non-positive interval also ends the loop.
                    if (strategy != null && mRunning) {
                        long delay = strategy.nextIntervalNanos();
                        if (delay > 0) {
                            HeartbeatHandler.getInstance().scheduleChecker(delay, this);
                        }
                    }
                }
            } else {
                // 心跳失败两个动作：
                // 1. 把连接停掉, 下次请求需要重新建立
                // 2. 发出本地广播
                NetworkModule.logMessage("心跳失败, 并发送本地广播 ACTION_PING_FAIL." );
                // The failure path never reschedules; heartbeats for the host resume only when a
                // new checker is created.
                disconnect();
                Intent intent = new Intent("com.cmcm.ping.fail");
                intent.putExtra("extra.key.hostname", tunnel.getHostname());
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ApplicationDelegate.getApplicationContext());
                manager.sendBroadcast(intent);
            }
        }
    }

    /**
     * Removes this checker from the manager by identity, then closes the pooled HTTP/2 connection
     * for its hostname.
     */
    public final void disconnect() {
        final HttpTunnel tunnel = this.tunnel;
        CheckerManager.getInstance().removeCheckerInstance(this);
        HttpProtocol_20_Manager.getInstance().closeConnection(tunnel.getHostname());
    }
}
