/*
 * Runs background work on two shared fixed-size thread pools, both created once in the static
 * initializer: one with four threads for I/O tasks, and one sized from the CPU count for
 * computation. The submission helpers drop null tasks and hand the rest to the matching pool,
 * while executeInNewThread bypasses both pools. A log listener can be attached to both pools at
 * once and is stored on each executor.
 */
package com.app.common.run;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.thread.NamedThreadFactory;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundThreadPool {
	public static ExecutorService ioExecutor;
	public static ExecutorService computationExecutor;
	/**
	 * ThreadPoolExecutor whose threads come from a NamedThreadFactory given the label Background;
	 * the overridden hooks defer to the superclass unchanged.
	 */
	private static class MonitorThreadPoolExecutor extends ThreadPoolExecutor{
		public static void setLogListener(MonitorThreadPoolExecutor monitorThreadPoolExecutor, OnThreadPoolLogListener listener) {
			monitorThreadPoolExecutor.setLogListener(listener);
		}

		public final boolean monitoringEnabled = false;

		public final Map<Runnable, RunnableInfo> runnableInfos;
		public OnThreadPoolLogListener logListener;

		public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory("Background"));

			runnableInfos = new ConcurrentHashMap<>();
		}

		@Override
		public void execute(Runnable command) {
			super.execute(command);
		}

		@Override
		public void beforeExecute(Thread t, Runnable r) {
			super.beforeExecute(t, r);
		}

		@Override
		public void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);
		}

		public final void setLogListener(OnThreadPoolLogListener listener) {
			logListener = listener;
		}
	}

	public static class RunnableInfo {
		/**
		 * 任务提交的时间
		 */
		public long commitTime;
		/**
		 * 任务执行的开始时间
		 */
		public long beforeExecuteTime;
		/**
		 * 任务执行的结束时间
		 */
		public long afterExecuteTime;
		public String runnableStr = "";
	}


	public interface OnThreadPoolLogListener {

		void onExecuteFinish(RunnableInfo runnableInfo);

	}

	static {
		// With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor never starts threads past
		// its core size, so each pool stays at its core count and extra tasks wait in the queue.
		ioExecutor = new MonitorThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// Clamps the CPU count to the range 2..4: one CPU gives 2 threads, 3 CPUs give 3, and 8
		// CPUs give 4.
		int corePoolSize = Math.min(cpuNums < 2 ? 2 : cpuNums, 4);
		computationExecutor = new MonitorThreadPoolExecutor(corePoolSize, corePoolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
	}

	/**
	 * 在线程池中执行异步任务
	 */
	public static void executeIoTask(@Nullable  Runnable runnable) {
		if(runnable == null){
			return;
		}
		ioExecutor.execute(runnable);
	}

	public static void executeComputationTask(@Nullable Runnable runnable) {
		if (runnable == null) {
			return;
		}
		computationExecutor.execute(runnable);
	}

	/**
	 * Starts a fresh, unpooled thread with the given name on each call; a null runnable starts
	 * nothing.
	 */
	public static void executeInNewThread(Runnable runnable, @NonNull String threadName) {
		if(runnable != null) {
			Thread thread = new Thread(runnable, threadName);
			thread.start();
		}
	}

	public static Executor getIoExecutor(){
		return ioExecutor;
	}

	public static Executor getComputationExecutor() {
		return computationExecutor;
	}

	/**
	 * The instanceof checks cover the case where the public static pool fields were replaced with
	 * another ExecutorService; such a pool is skipped.
	 */
	public static void setOnThreadPoolLogListener(OnThreadPoolLogListener listener) {
		if(ioExecutor instanceof MonitorThreadPoolExecutor) {
			MonitorThreadPoolExecutor.setLogListener((MonitorThreadPoolExecutor) ioExecutor, listener);
		}
		if(computationExecutor instanceof MonitorThreadPoolExecutor) {
			MonitorThreadPoolExecutor.setLogListener((MonitorThreadPoolExecutor) computationExecutor, listener);
		}
	}
}
