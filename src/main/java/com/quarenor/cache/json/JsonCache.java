/*
 * Adapts the timestamped cache to the StringCache contract for plain strings: write reorders its
 * arguments into the parent's key, ttl, value form, read turns a null read or any error into a
 * null emission, and destroy keeps permanent entries.
 */
package com.quarenor.cache.json;

import com.quarenor.cache.StringCache;
import com.quarenor.cache.nosql.PaperCache;
import com.quarenor.cache.nosql.RxPaper;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class JsonCache extends PaperCache implements StringCache {

    @Inject
    JsonCache(RxPaper paper) {
        super(paper);
    }

    @Override
    public Observable<String> write(String key, String value, int ttl) {
        return super.write(key, ttl, value);
    }

    @Override
    public Observable<String> read(String key) {
        return super.read(key, (String) null).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                return null;
            }
        });
    }

    @Override
    public Observable<Boolean> destroy() {
        return destroyNonPermanent();
    }

}
