/*
 * Unchecked base exception for the login SDK, able to carry an integer result code that is set
 * after construction, because no constructor takes one.
 */
package com.app.sdk.loginsdk;

/**
 * Base exception of the login SDK.
 */
public class LVLoginSdkException extends RuntimeException {
    public static final long serialVersionUID = 1;

    /**
     * Stays 0 until setExceptionRet is called or the public field is written directly.
     */
    public int ExceptionRet;
    public LVLoginSdkException() {}

    public int getExceptionRet() {
        return ExceptionRet;
    }

    public void setExceptionRet(int exceptionRet) {
        ExceptionRet = exceptionRet;
    }

    public LVLoginSdkException(String detailMessage) {
        super(detailMessage);
    }
    public LVLoginSdkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    public LVLoginSdkException(Throwable throwable) {
        super(throwable);
    }
}
