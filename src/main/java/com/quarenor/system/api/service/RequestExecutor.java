/*
 * Runs queued API tasks on a pool of 2 core threads that can grow to 10, with a bounded queue of
 * 30. Tasks the pool refuses are parked in a list instead of being dropped. After any task
 * finishes while the queue is empty, the parked tasks are resubmitted. Shutdown runs on its own
 * thread so the caller is not blocked.
 */
package com.quarenor.system.api.service;

import com.quarenor.system.logging.Timber;
import com.quarenor.system.event.Bus;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Custom ThreadPoolExecutor
 * 
 */
public class RequestExecutor extends ThreadPoolExecutor {

	/**
	 * Written by the rejection handler on submitting threads and drained by worker threads, so
	 * every access to it locks on the list itself.
	 */
	private ArrayList<Runnable> rejectedTasks = new ArrayList<Runnable>();

	public RequestExecutor() {
		// Example: with all 10 threads busy and 30 tasks queued, the 41st concurrent task is
		// rejected into the list; idle extra threads end after 60 seconds.
		super(2, 10, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30),
				new RequestWorkerFactory("[TwooApi]"));
		
		// rejected tasks are kept and resubmitted once the queue is empty
		this.setRejectedExecutionHandler(new Rejections());
	}

	@Override
	public void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		int currentlyScheduled = getQueue().size();
		if (currentlyScheduled == 0) {
			Timber.d("Queue is empty, remaining : " + rejectedTasks.size());
			
			ArrayList<Runnable> tasks;
			synchronized (rejectedTasks) {
				// Copy and clear under the lock, then submit outside it; a task rejected again
				// re-enters the list through the handler, which takes the same lock.
				tasks = new ArrayList<Runnable>(rejectedTasks);
				rejectedTasks.clear();
			}
			
			for (Runnable task : tasks) {
				this.submit(task);
			}
		}
		Timber.d("Finished a runnable [ Active Threads : " + getActiveCount()
				+ ", Pool size : " + getPoolSize() + ", Scheduled Tasks : "
				+ currentlyScheduled + ", and rejected for now : " + rejectedTasks.size() + ", and done : " + this.getCompletedTaskCount() +" ]");
	}

	public void delayedShutDown() {

		// awaitTermination blocks for up to 45 seconds, so it runs on a separate thread rather
		// than in the caller.
		Thread end = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestExecutor.this.shutdown();
					// The return value is ignored; if the wait times out, tasks still running keep
					// going and the bus is cleared anyway.
					RequestExecutor.this.awaitTermination(45L, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// An interrupted wait forces immediate shutdown before the bus is cleared.
					RequestExecutor.this.shutdownNow();
				}
				Bus.COMM.clearPending();
			}
		});
		end.setName("[TwooApi] Shutdown");
		end.start();
	}

	private class Rejections implements RejectedExecutionHandler {
		
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			synchronized (rejectedTasks) {
				rejectedTasks.add(r);
			}
		}
		
	}
}
