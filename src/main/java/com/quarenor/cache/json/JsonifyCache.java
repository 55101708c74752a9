/*
 * Stores objects as JSON strings in a TimestampedCache and rebuilds them on read. write serializes
 * through the StructureJsonMapper and emits the original object, while read parses the stored
 * string back into a Type the caller supplies. The set helpers, key listing, existence and
 * validity checks pass straight through without any JSON step. destroy walks every listed key and
 * deletes only those not marked permanent.
 */
package com.quarenor.cache.json;

import com.google.gson.internal.$Gson$Types;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.cache.nosql.TimestampedCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * Abstracted Caching mechanism that uses Json underneath for all its operations
 */
public class JsonifyCache {

    private final StructureJsonMapper serializer;
    private final TimestampedCache cache;


    protected JsonifyCache(RxPaper paper, StructureJsonMapper serializer) {
        this.serializer = serializer;
        cache = new TimestampedCache(paper);
    }

    /**
     * Builds the ArrayList<clazz> Type that read needs to deserialize a JSON list, since a Class
     * alone loses the element type.
     */
    protected <T> Type getListClass(Class<T> clazz) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz);
    }

    protected <K, V> Type getMapClass(Class<K> keyClass, Class<V> valueClass) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, Map.class, keyClass, valueClass);
    }

    public <T> Observable<Set<T>> writeToSet(String key, final Set<T> defaultvalue, final T item) {
        return cache.writeToSet(key, defaultvalue, item);
    }

    public <T> Observable<T> readFromSet(String key, Class<T> clazz) {
        return cache.readFromSet(key, clazz);
    }

    public <T> Observable<T> write(String key, int ttl, final T value) {
        // A null value is stored as null rather than serialized, and subscribers receive the
        // caller's object, not the JSON that was written.
        return cache.write(key, ttl, value == null ? null : serializer.toJson(value)).map(new Func1<String, T>() {
            @Override
            public T call(String json) {
                return value;
            }
        });
    }

    public <T> Observable<T> read(String key, final Type typeParameterClass, final T defaultvalue) {
        return cache.read(key, defaultvalue).map(new Func1<T, T>() {
            @Override
            public T call(T t) {
                // A stored value equal to the default is passed back untouched, so the default
                // never goes through the JSON parser; anything else is parsed from its toString
                // form into typeParameterClass.
                return t != null && !t.equals(defaultvalue) ? serializer.fromJson(t.toString(), typeParameterClass) : t;
            }
        });
    }

    public Observable<Boolean> delete(String key) {
        return cache.delete(key);
    }


    public Observable<Boolean> destroy() {
        return getAllKeys()
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return Observable.from(strings);
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String key) {

                        // Each key's permanence is looked up in turn; permanent keys count as true
                        // without being deleted, and last emits only the outcome for the final
                        // key.
                        return cache.isCacheKeyPermanent(key).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Boolean isPermanent) {
                                return isPermanent ? Observable.just(true) : delete(key);
                            }
                        });
                    }
                })
                .last();
    }

    public void destroyNow() {
        cache.destroyNow();
    }

    public Observable<List<String>> getAllKeys() {
        return cache.getAllKeys();
    }


    protected boolean isCacheValueValid(String ttlKey) {
        return cache.isCacheValueValid(ttlKey);
    }

    public Observable<Boolean> exists(String key) {
        return cache.exists(key);
    }
}
