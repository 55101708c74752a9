package com.app.sdk.loginsdk;

/**
 * Enumeration of the valid HTTP methods.
 */
public enum HttpMethod {
    /**
     * Only these three methods can be expressed; there is no PUT or PATCH.
     */
    GET, POST, DELETE
}
