/*
 * Base for periodic health checks on a heartbeat target. It holds the target, a backoff policy
 * that gives the next delay, a circuit-breaker listener and a running flag that stop clears.
 */
package app.network.checker.health;

import app.net.backoff.BackoffPolicy;
import app.net.breaker.CircuitBreakerPolicy;
import app.net.heartbeat.HeartbeatTarget;

public abstract class HealthChecker<T extends HeartbeatTarget> {
    /**
     * Static and shared by every subclass; each constructor call adds one, so getInstanceCount
     * returns the total created so far.
     */
    public static int instanceCount = 0;
    public T target;
    public BackoffPolicy intervalPolicy;
    /**
     * Volatile so a stop from one thread is seen by a check running on a pool thread.
     */
    public volatile boolean running;
    public CircuitBreakerPolicy listener;

    public HealthChecker(T target) {
        this.target = target;
        running = true;
        instanceCount++;
    }

    public abstract void check();

    public long getInterval() {
        // With no policy set, the interval is 0 ns.
        return intervalPolicy != null ? intervalPolicy.getDelayNanos() : 0;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public void setListener(CircuitBreakerPolicy listener) {
        this.listener = listener;
    }

    public void setIntervalPolicy(BackoffPolicy intervalPolicy) {
        this.intervalPolicy = intervalPolicy;
    }

    public void stop() {
        running = false;
    }

}
