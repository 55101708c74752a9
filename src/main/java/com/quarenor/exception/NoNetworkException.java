/*
 * Checked exception with a fixed message, mapped by ErrorBundleFactoryImpl to the no-network code.
 */
package com.quarenor.exception;

public class NoNetworkException extends Exception {
    public NoNetworkException() {
        super("No network exception");
    }
}
