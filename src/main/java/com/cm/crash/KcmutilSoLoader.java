package com.cm.crash;

/**
 * Holds a lock object and a volatile loaded flag that starts false.
 */
public class KcmutilSoLoader {
	
	static Object lock = new Object();
	static volatile boolean libLoaded = false;

	
}
