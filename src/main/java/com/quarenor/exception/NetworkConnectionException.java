package com.quarenor.exception;

/**
 * ErrorBundleFactoryImpl gives this its own error code.
 */
public class NetworkConnectionException extends Exception {
    public NetworkConnectionException(Throwable cause) {
        super(cause);
    }
}
