/*
 * Gives a fixed 900 ms retry delay for the first maxCount delays, then the configured timeout
 * after that.
 */
package app.net.backoff;

import java.util.concurrent.TimeUnit;

public class BackoffTimer implements BackoffPolicy {
    public int count;
    public long timeout;
    public int maxCount;
    public TimeUnit unit;

    public BackoffTimer(long timeout, TimeUnit unit, int maxCount) {
        this.timeout = timeout;
        this.unit = unit;
        this.maxCount = maxCount;
        count = 0;
    }

    @Override
    public void increment() {
        count++;
    }

    @Override
    public long getDelayNanos() {
        // With maxCount 3, counts 0, 1 and 2 give 900 ms; from count 3 on, the delay is timeout
        // converted from unit, or 0 when unit is null.
        if (count < maxCount) {
            return TimeUnit.MILLISECONDS.toNanos(900);
        }

        return unit != null ? unit.toNanos(timeout) : 0;
    }
}
