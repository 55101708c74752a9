package com.quarenor.cache.nosql;

import java.io.Serializable;

/**
 * A stored value with its expiry time in milliseconds; zero or less marks it permanent.
 */
public class Timestamped<T> implements Serializable {

    private final long timestampMillis;
    private final T value;

    public Timestamped(long timestampMillis, T value) {
        this.timestampMillis = timestampMillis;
        this.value = value;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public T getValue() {
        return value;
    }
}
