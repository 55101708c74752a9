/*
 * Login SDK exception with only a message, catchable as LVLoginSdkException.
 */
package com.app.sdk.loginsdk;

public class LVLoginSdkLVObjectException extends LVLoginSdkException {
    public static final long serialVersionUID = 1;

    public LVLoginSdkLVObjectException(String message) {
        super(message);
    }
}
