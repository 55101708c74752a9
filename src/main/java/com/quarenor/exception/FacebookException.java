package com.quarenor.exception;

/**
 * ErrorBundleFactoryImpl gives this its own error code.
 */
public class FacebookException extends Exception {
    public FacebookException(Throwable cause) {
        super(cause);
    }
}
