/*
 * Persists values through RxPaper, wrapping normal writes in a Timestamped that carries an
 * absolute expiry in milliseconds and unwrapping them again on read. The set helpers read either
 * wrapped or bare sets but write bare sets back. read does not enforce expiry; callers ask
 * isCacheValueValid or isCacheValueValidWithinTimeFrame, which compare the stamp with the current
 * clock. Key listing hides backup keys and swallows errors, and destroyNonPermanent builds on it
 * to purge each listed entry that is not permanent.
 */
package com.quarenor.cache.nosql;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * Cache that stores values wrapped with an expiry timestamp; a timestamp of zero or less marks a permanent entry.
 */
public class TimestampedCache {

    private final RxPaper paper;

    public TimestampedCache(RxPaper paper) {
        this.paper = paper;
    }

    /**
     * Read-modify-write: the existing set is unwrapped and the item added, where a duplicate
     * leaves it unchanged. The set is then saved without a Timestamped wrapper, so any expiry it
     * had is dropped.
     */
    public <T> Observable<Set<T>> writeToSet(final String key, final Set<T> defaultvalue, final T item) {
        return paper.read(key, defaultvalue)
                .map(new Func1<Object, Set<T>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Set<T> call(Object stampedItem) {
                        Set<T> items;
                        if (stampedItem == null) {
                            items = new HashSet<>();
                        } else if (stampedItem instanceof Timestamped) {
                            items = ((Timestamped<Set<T>>) stampedItem).getValue();
                        } else {
                            items = (Set<T>) stampedItem;
                        }
                        return items;
                    }
                })
                .flatMap(new Func1<Set<T>, Observable<Set<T>>>() {
                    @Override
                    public Observable<Set<T>> call(Set<T> items) {
                        items.add(item);
                        //save
                        return paper.write(key, items);
                    }
                });
    }

    /**
     * Emits each element of the stored set separately; a null read yields an empty set, so the
     * stream completes without items.
     */
    public <T> Observable<T> readFromSet(String key, Class<T> clazz) {
        return paper.read(key, (Set<T>) null)
                .map(new Func1<Object, Set<T>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Set<T> call(Object stampedItem) {
                        Set<T> items;
                        if (stampedItem == null) {
                            items = new HashSet<>();
                        } else if (stampedItem instanceof Timestamped) {
                            items = ((Timestamped<Set<T>>) stampedItem).getValue();
                        } else {
                            items = (Set<T>) stampedItem;
                        }
                        return items;
                    }
                })
                .flatMap(new Func1<Set<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Set<T> ts) {
                        return Observable.from(ts);
                    }
                });
    }

    public <T> Observable<T> write(String key, int ttl, T value) {
        // Example: ttl 60 at clock 1,000,000 gives 1,060,000, while ttl 0 or -5 is stored as is
        // and marks a permanent entry. The long multiplier keeps ttl times 1000 from overflowing
        // int for ttls above about 2,147,483 seconds.
        final long timestamp = ttl <= 0 ? ttl : System.currentTimeMillis() + ttl * 1000L;
        return paper.write(key, new Timestamped<>(timestamp, value))
                .map(new Func1<Timestamped<T>, T>() {
                    @Override
                    public T call(Timestamped<T> tTimestamped) {
                        return tTimestamped.getValue();
                    }
                });
    }

    /**
     * Returns the value even after its stamp has expired. A null read is raised as a
     * NullPointerException so callers can map it to their own result, and bare values such as sets
     * from writeToSet are returned without unwrapping.
     */
    public <T> Observable<T> read(final String key, final T defaultvalue) {
        return paper.read(key, defaultvalue)
                .map(new Func1<Object, T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T call(Object o) {
                        if (o == null) {
                            throw new NullPointerException(key + " is null.");
                        } else {
                            return o instanceof Timestamped ? ((Timestamped<T>) o).getValue() : (T) o;
                        }
                    }
                });

    }

    public Observable<Boolean> delete(String key) {
        // The delete result is discarded and reported as true.
        return paper.delete(key).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return true;
            }
        });
    }

    public void deleteNow(String key) {
        paper.deleteNow(key);
    }

    public Observable<Boolean> destroy() {
        return paper.destroy();
    }

    public void destroyNow() {
        paper.destroyNow();
    }

    /**
     * Runs synchronously inside map once subscribed, checking each listed key with
     * isCacheKeyPermanentNow; unwrapped entries and those with a positive stamp are deleted, and
     * true is emitted regardless.
     */
    public Observable<Boolean> destroyNonPermanent() {
        return getAllKeys().map(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> strings) {
                for (String key : strings) {
                    if (!isCacheKeyPermanentNow(key)) {
                        deleteNow(key);
                    }
                }
                return true;
            }
        });
    }

    public Observable<List<String>> getAllKeys() {
        return paper.getAllKeys()
                .flatMapIterable(new Func1<List<String>, Iterable<String>>() {
                    @Override
                    public Iterable<String> call(List<String> strings) {
                        return new ArrayList<>(strings);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String key) {
                        return !key.toLowerCase().contains(".bak");
                    }
                })
                .toList()
                .onErrorReturn(new Func1<Throwable, List<String>>() {
                    @Override
                    public List<String> call(Throwable throwable) {
                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Permanent means a Timestamped with a non-null value and a stamp of zero or less. A null
     * read, a null value, or an exception such as a failed cast of a bare value all yield false.
     */
    public Observable<Boolean> isCacheKeyPermanent(String ttlKey) {
        return paper.read(ttlKey, (Timestamped<Boolean>) null)
                .map(new Func1<Timestamped<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(Timestamped<Boolean> timestamp) {
                        return timestamp != null && timestamp.getValue() != null
                                ? timestamp.getTimestampMillis() <= 0
                                : false;
                    }
                })
                .onExceptionResumeNext(Observable.just(false));
    }

    public Boolean isCacheKeyPermanentNow(String ttlKey) {
        Timestamped<Boolean> timestamp;
        try {
            // Only a ClassCastException is caught here, which is raised when the key holds
            // something other than a Timestamped; other failures propagate to the caller.
            timestamp = paper.readNow(ttlKey, (Timestamped<Boolean>) null);
        } catch (ClassCastException e) {
            return false;
        }
        return timestamp != null && timestamp.getValue() != null
                ? timestamp.getTimestampMillis() <= 0
                : false;
    }

    /**
     * Blocks until the read completes. Valid means permanent or expiring in the future: a stamp of
     * 1,060,000 is valid at clock 1,050,000 and invalid at 1,070,000.
     */
    public boolean isCacheValueValid(String ttlKey) {
        return paper.read(ttlKey, (Timestamped<Boolean>) null)
                .map(new Func1<Timestamped<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(Timestamped<Boolean> timestamp) {
                        return timestamp != null && timestamp.getValue() != null
                                ? timestamp.getTimestampMillis() <= 0 || timestamp.getTimestampMillis() > System.currentTimeMillis()
                                : false;
                    }
                })
                .onExceptionResumeNext(Observable.just(false))
                .toBlocking().first();
    }

    /**
     * Extends validity by ttlTimeframe seconds past expiry: a stamp of 1,060,000 with a timeframe
     * of 30 still counts as valid at clock 1,080,000, because 1,060,000 exceeds 1,050,000.
     */
    public boolean isCacheValueValidWithinTimeFrame(String ttlKey, final int ttlTimeframe) {
        return paper.read(ttlKey, (Timestamped<Boolean>) null)
                .map(new Func1<Timestamped<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(Timestamped<Boolean> timestamp) {
                        return timestamp != null && timestamp.getValue() != null
                                ? timestamp.getTimestampMillis() <= 0 || timestamp.getTimestampMillis() > System.currentTimeMillis() - ttlTimeframe * 1000L
                                : false;
                    }
                })
                .onExceptionResumeNext(Observable.just(false))
                .toBlocking().first();
    }

    public Observable<Boolean> exists(String key) {
        return paper.exists(key);
    }
}
