/*
 * Hooks for timing calls and asking whether the breaker has tripped.
 */
package app.net.breaker;

public interface CircuitBreakerPolicy {
    boolean isTripped();
    void recordResult(boolean success);
    void recordStart();
}
