package com.quarenor.system.api.service;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the request pool's worker threads, named after the pool and numbered ("[TwooApi] 1", ...).
 */
public class RequestWorkerFactory implements ThreadFactory {

	private final String mName;
	private final AtomicInteger mCount = new AtomicInteger();

	public RequestWorkerFactory(String name) {
		mName = name;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, mName + " " + mCount.incrementAndGet());
	}
}
