/*
 * Login SDK exception that keeps the request error object, and whose toString is built entirely
 * from that object's fields.
 */
package com.app.sdk.loginsdk;

public class LVLoginSdkServiceException extends LVLoginSdkException {
    public static final long serialVersionUID = 1;
    public final LVLoginSdkRequestError error;

    public LVLoginSdkServiceException(LVLoginSdkRequestError error, String message) {
        super(message);
        this.error = error;
    }

    @Override
    public final String toString() {
        // The message passed to the constructor is not part of this string, and error must be
        // non-null here because each getter is called on it.
        String composed = "{LVLoginSdkServiceException: ";
        composed += "httpResponseCode: " + error.getRequestStatusCode();
        composed += ", LVLoginErrorCode: " + error.getErrorCode();
        composed += ", LVLoginErrorType: " + error.getErrorType();
        composed += ", message: " + error.getErrorMessage();
        composed += "}";
        return composed;
    }
}
