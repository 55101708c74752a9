/*
 * Times each ping between start() and recordResult() and reports slowness.
 */
package com.app.network.checker.detect;

public interface DetectStrategy {
    void start();
    void recordResult(boolean success);
    boolean isSlow();
}
