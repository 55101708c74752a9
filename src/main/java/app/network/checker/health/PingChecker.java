/*
 * Runs one heartbeat ping per check and decides what happens next. On success it advances the
 * backoff and reschedules itself, unless the circuit breaker has tripped. On failure or a trip it
 * removes itself from the registry and evicts pooled connections to the host. A failure also sends
 * a local broadcast carrying the host name.
 */
package app.network.checker.health;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppState;
import app.net.NetworkModule;
import app.net.backoff.BackoffPolicy;
import app.net.breaker.CircuitBreakerPolicy;
import app.net.heartbeat.Heartbeat;
import app.net.http.OkHttpManager;
import app.network.checker.CheckerRegistry;
import app.network.checker.HeartbeatScheduler;

public class PingChecker extends HealthChecker<Heartbeat>{

    public PingChecker(Heartbeat heartbeat) {
        super(heartbeat);
    }

    @Override
    public void check() {
        // Fields are read into locals once, so the rest of the check uses one consistent set.
        Heartbeat heartbeat = target;
        BackoffPolicy backoff = intervalPolicy;
        CircuitBreakerPolicy listener = this.listener;

        boolean alive;
        // A stopped checker does nothing, so it schedules no further check.
        if (running && heartbeat != null) {
            if (listener != null) {
                listener.recordStart();
            }

            alive = heartbeat.ping();
            if (listener != null) {
                listener.recordResult(alive);
            }
            if (alive) {
                if (backoff != null) {
                    // The backoff is advanced before the next delay is read below.
                    backoff.increment();
                }
                if (listener != null && listener.isTripped()) {
                    unregister();
                    NetworkModule.reportExit(heartbeat.getHost());
                    NetworkModule.logInfo("心跳成功, 但心跳平均时间超时, 停掉 http 连接, 下次请求重连 . ");
                } else {
                    if (backoff != null && running) {
                        long nanos = backoff.getDelayNanos();
                        // A zero or negative delay ends the cycle without rescheduling.
                        if (nanos > 0) {
                            HeartbeatScheduler.getInstance().scheduleCheck(nanos, this);
                        }
                    }
                }
            } else {
                NetworkModule.logInfo("心跳失败, 并发送本地广播 ACTION_PING_FAIL.");
                unregister();
                // Receivers match on this action and read the host from the extra.
                Intent intent = new Intent("com.checker.ping.fail");
                intent.putExtra("extra.key.hostname", heartbeat.getHost());

                LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(intent);
            }
        }
    }

    public final void unregister() {
        Heartbeat heartbeat = target;

        // Removal is by identity and does not call stop, so the running flag stays true.
        CheckerRegistry.getInstance().removeChecker(this);
        OkHttpManager.getInstance().evictConnections(heartbeat.getHost());
    }

}
