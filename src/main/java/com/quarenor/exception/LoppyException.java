package com.quarenor.exception;

/**
 * ErrorBundleFactoryImpl gives this its own error code.
 */
public class LoppyException extends Exception {
    public LoppyException(Throwable cause) {
        super(cause);
    }
}
