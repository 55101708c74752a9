package com.quarenor.exception;

/**
 * A failed call to the host's API: the HTTP status of the response, and whether the failure is
 * final for the call (top level) or worth a retry.
 */
public class ApiException extends Exception {

    private final int status;
    private final boolean topLevelException;
    private final boolean authorizationCall;

    public ApiException(String message, int status, boolean topLevelException,
            boolean authorizationCall) {
        super(message);
        this.status = status;
        this.topLevelException = topLevelException;
        this.authorizationCall = authorizationCall;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTopLevelException() {
        return topLevelException;
    }

    public boolean isUnauthorizedException() {
        return status == 401;
    }

    public boolean isAuthorizationCall() {
        return authorizationCall;
    }
}
