/*
 * Holds only a retry counter, which starts at zero.
 */
package com.cm.crash;

public class AdwareHttpConnector {
    private int retryCount = 0;
}
