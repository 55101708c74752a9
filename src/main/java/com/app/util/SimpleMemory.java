/*
 * Holds string key-value pairs in memory behind one shared instance, with typed getters and
 * putters that convert through strings. A read-write lock guards the map and the insertion-order
 * key list. Each new key is appended, and forget trims the oldest keys once the list reaches its
 * high-water mark.
 */
package com.app.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SimpleMemory {
	private static final int MAX_ENTRY_COUNT_HW = 2000;

	private static final int MAX_ENTRY_COUNT_LW = 1000;

	private static SimpleMemory sInstance;

	private static final Object sInstanceLock = new Object();

	private ReentrantReadWriteLock mDataLock;

	private HashMap<String, String> mMemory;

	/**
	 * Keys in first-insertion order. Replacing a value does not move its key, so eviction goes by
	 * age, not by recent use.
	 */
	private LinkedList<String> mMemoryKeys;

	public SimpleMemory() {
		super();
		this.mMemory = new HashMap();
		this.mMemoryKeys = new LinkedList();
		this.mDataLock = new ReentrantReadWriteLock();
	}

	// Once the high-water mark is reached, drop the oldest keys down to the low-water mark
	private void forget() {
		// Runs under put's write lock right after a new key is added. At 2000 keys it removes the
		// 1000 oldest, leaving 1000.
		int size = this.mMemoryKeys.size();
		if (size < 2000) {
			return;
		}
		size -= 1000;
		int i = 0;
		while (i < size) {
			i = i + 1;
			String key = this.mMemoryKeys.poll();
			if (key == null) {
				continue;
			}
			this.mMemory.remove(key);
		}
	}

	public static SimpleMemory getsInstance() {
		synchronized (sInstanceLock) {
			if (SimpleMemory.sInstance == null) {
				SimpleMemory.sInstance = new SimpleMemory();

			}
			return sInstance;
		}


	}

	public String get(String key, String defaultValue) {
		if (key != null) {
			mDataLock.readLock().lock();
			String memory = mMemory.get(key);
			if (memory != null) {
				defaultValue = memory;
			}
			mDataLock.readLock().unlock();
		}
		return defaultValue;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Any stored text other than "true", in any letter case, gives false, even when the
		// default is true.
		return Boolean.parseBoolean(get(key, Boolean.toString(defaultValue)));

	}

	public double getDouble(String key, double defaultValue) {
		try {
			defaultValue = Double.parseDouble(get(key, Double.toString(defaultValue)));
		} catch (NumberFormatException unused) {
		}
		return defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		try {
			// A value that fails to parse yields the default. For example, a key stored by
			// put(double) as "3.5" reads back through getInt as the default.
			defaultValue = Integer.parseInt(get(key, Integer.toString(defaultValue)));
		} catch (NumberFormatException unused) {
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		try {
			defaultValue = Long.parseLong(get(key, Long.toString(defaultValue)));
		} catch (NumberFormatException unused) {
		}
		return defaultValue;
	}

	public void put(String key, double v) {
		put(key, Double.toString(v));
	}

	public void put(String key, int v) {
		put(key, Integer.toString(v));
	}

	public void put(String key, long v) {
		put(key, Long.toString(v));
	}

	public void put(String key, String v) {
		if (key != null && v != null) {
			mDataLock.writeLock().lock();
			// Comparing sizes tells a new key from a replacement, so each key enters mMemoryKeys
			// only once. A null key or value is ignored.
			int size = mMemory.size();

			mMemory.put(key, v);
			if (mMemory.size() > size) {
				mMemoryKeys.add(key);
				forget();
			}
			mDataLock.writeLock().unlock();
		}


	}

	public void put(String key, boolean v) {
		put(key, Boolean.toString(v));
	}

}
