package com.quarenor.exception;

/**
 * An unauthorized API call that could not be recovered by logging in again.
 */
public class ApiUnAuthorizedException extends Exception {
    public ApiUnAuthorizedException(ApiException cause) {
        super(cause);
    }
}
