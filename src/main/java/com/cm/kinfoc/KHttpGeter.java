/*
 * Holds a thread pool whose unbounded queue keeps it at one thread, so submitted tasks run one at
 * a time.
 */
package com.cm.kinfoc;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KHttpGeter implements IHttpSender {

	public ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 5, 60000, 
            TimeUnit.MILLISECONDS, 
            new LinkedBlockingQueue()); 

}
