package com.app.user;

/**
 * Names the source of a network-unstable toast (NetworkToastHelper): the source tag the caller
 * passes is its name; a missing one is empty.
 */
public final class ToastSourceMap {
    private ToastSourceMap() {
    }

    public static String getSourceName(String source) {
        return source == null ? "" : source;
    }
}
