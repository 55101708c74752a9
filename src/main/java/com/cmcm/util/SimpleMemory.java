/*
 * Keeps a process-wide singleton cache of string values, with boolean helpers, guarded by a
 * read-write lock. keyQueue records keys in first-insertion order so that trimming evicts the
 * oldest keys.
 */
package com.cmcm.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SimpleMemory {
	public static SimpleMemory sInstance;
	public static final Object sInstanceLock = new Object();

	public static SimpleMemory getInstance() {
		// Creation happens under sInstanceLock, so concurrent first calls share one instance.
		synchronized (sInstanceLock) {
			if (sInstance == null) {
				sInstance = new SimpleMemory();
			}

			return sInstance;
		}
	}

	public ReentrantReadWriteLock mDataLock = new ReentrantReadWriteLock();
	public HashMap<String, String> cache = new HashMap<String, String>();
	public LinkedList<String> keyQueue = new LinkedList<String>();

	/**
	 * Runs only from put, while the write lock is held. Once the queue reaches 2000 keys, it
	 * evicts from the front until 1000 remain: with 2000 keys, it removes 2000 - 1000 = 1000.
	 */
	public final void trimCache() {
		int threshold = 2000;
		int size = keyQueue.size();
		if (size < threshold) {
			return;
		}

		int removeCount = 1000;
		int maxRemove = size - removeCount;
		for (int i = 0; i < maxRemove; i++) {
			String key = keyQueue.poll();
			if (key != null) {
				cache.remove(key);
			}
		}
	}

	public String get(String key, String defaultValue) {
		if (key == null) {
			return defaultValue;
		}

		mDataLock.readLock().lock();

		String v = cache.get(key);
		if (v != null) {
			defaultValue = v;
		}

		mDataLock.readLock().unlock();

		return defaultValue;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// The default is carried as "true" or "false", and any stored text other than a
		// case-insensitive "true" reads back as false.
		String defaultStr = Boolean.toString(defaultValue);
		String resultStr = get(key, defaultStr);

		return Boolean.parseBoolean(resultStr);
	}

	public void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}

		mDataLock.writeLock().lock();

		int previousCacheSize = cache.size();
		cache.put(key, value);

		// The size grows only for a new key, so overwriting an existing key keeps its original
		// queue position and eviction age.
		if (cache.size() > previousCacheSize) {
			keyQueue.add(key);
			trimCache();
		}

		mDataLock.writeLock().unlock();
	}

	public void put(String key, boolean value) {
		put(key, Boolean.toString(value));
	}
}
