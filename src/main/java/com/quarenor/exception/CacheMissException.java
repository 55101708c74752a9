package com.quarenor.exception;

/**
 * ErrorBundleFactoryImpl gives this its own error code.
 */
public class CacheMissException extends Exception {
    public CacheMissException(Throwable cause) {
        super(cause);
    }
}
