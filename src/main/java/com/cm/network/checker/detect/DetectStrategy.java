/*
 * Contract for probe health tracking: start, then recordResult, then query isUnhealthy.
 */
package com.cm.network.checker.detect;

public interface DetectStrategy {
    void recordResult(boolean success);
    boolean isUnhealthy();
    void start();
}
