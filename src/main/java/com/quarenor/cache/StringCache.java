package com.quarenor.cache;

import rx.Observable;

/**
 * A device cache of strings by key, each kept for a time to live.
 */
public interface StringCache {
    Observable<String> write(String key, String value, int ttl);

    /** Emits the stored string, or null when there is none. */
    Observable<String> read(String key);

    Observable<Boolean> destroy();
}
