package com.app.common.http;

/**
 * An HTTP request failure; RespErrCodeException narrows it to an error code the server returned.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
