/*
 * Contract for a retry delay that grows through calls to increment.
 */
package app.net.backoff;

public interface BackoffPolicy {
    void increment();

    long getDelayNanos();
}
