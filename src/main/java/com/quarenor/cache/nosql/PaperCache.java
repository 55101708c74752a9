/*
 * Exposes the TimestampedCache operations to subclasses and other callers, forwarding every call
 * unchanged except deleteBeginningWith. That method removes all keys sharing a prefix by listing
 * the keys and deleting each match synchronously.
 */
package com.quarenor.cache.nosql;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class PaperCache {


    private final TimestampedCache cache;

    protected PaperCache(RxPaper paper) {
        cache = new TimestampedCache(paper);
    }

    public <T> Observable<Set<T>> writeToSet(String key, final Set<T> defaultvalue, final T item) {
        return cache.writeToSet(key, defaultvalue, item);
    }

    public <T> Observable<T> readFromSet(String key, Class<T> clazz) {
        return cache.readFromSet(key, clazz);
    }

    public <T> Observable<T> write(String key, int ttl, T value) {
        return cache.write(key, ttl, value);
    }

    public <T> Observable<T> read(String key, T defaultvalue) {
        return cache.read(key, defaultvalue);
    }

    public Observable<Boolean> delete(String key) {
        return cache.delete(key);
    }

    public void deleteNow(String key) {
        cache.deleteNow(key);
    }

    /**
     * Keys whose stored Timestamped has a stamp of zero or less survive, while keys holding bare
     * values, such as sets, are deleted.
     */
    public Observable<Boolean> destroyNonPermanent() {
        return cache.destroyNonPermanent();
    }

    /**
     * Matching is a case-sensitive prefix test on keys from getAllKeys, which omits backup keys.
     * The deletions run inside map, so nothing is removed until subscription, and true is emitted
     * even when no key matched or the key listing failed.
     */
    public Observable<Boolean> deleteBeginningWith(final String givenKey) {
        return getAllKeys().map(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> strings) {
                for (String key : strings) {
                    if (key.startsWith(givenKey)) {
                        deleteNow(key);
                    }
                }
                return true;
            }
        });
    }

    public Observable<Boolean> destroy() {
        return cache.destroy();
    }

    public void destroyNow() {
        cache.destroyNow();
    }

    public Observable<List<String>> getAllKeys() {
        return cache.getAllKeys();
    }

    protected Observable<Boolean> isCacheKeyPermanent(String ttlKey) {
        return cache.isCacheKeyPermanent(ttlKey);
    }

    protected boolean isCacheValueValid(String ttlKey) {
        return cache.isCacheValueValid(ttlKey);
    }

    protected boolean isCacheValueValidWithinTimeFrame(String ttlKey, int ttlTimeframe) {
        return cache.isCacheValueValidWithinTimeFrame(ttlKey, ttlTimeframe);
    }

    public Observable<Boolean> exists(String key) {
        return cache.exists(key);
    }
}
