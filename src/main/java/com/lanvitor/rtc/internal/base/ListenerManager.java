/*
 * Holds a set of listeners, a read-write lock for guarding it, and a volatile finish flag that
 * other threads can see.
 */
package com.lanvitor.rtc.internal.base;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ListenerManager<T> {

    public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    public HashSet<T> mListeners = new HashSet<>();

    public volatile boolean mFinishFlag = false;
}
