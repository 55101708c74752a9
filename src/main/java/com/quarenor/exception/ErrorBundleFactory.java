/*
 * Turns any throwable into an ErrorBundle, optionally keeping raw API status codes.
 */
package com.quarenor.exception;

public interface ErrorBundleFactory {
    ErrorBundle create(Throwable exception);
    ErrorBundle create(Throwable exception, boolean bubbleAllErrors);
}
