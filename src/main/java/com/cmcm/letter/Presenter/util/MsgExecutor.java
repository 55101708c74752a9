/*
 * Runs submitted runnables one at a time on a single-thread pool shared by all instances, queueing
 * them in mTasks with mActive holding the current one.
 */
package com.cmcm.letter.Presenter.util;

import chat.letter.presenter.util.task.MsgExecutorTask;

import com.cm.common.run.NamedThreadFactory;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MsgExecutor implements Executor {

	// 起一个线程
	public static final Executor THREAD_POOL_EXECUTOR
			= Executors.newSingleThreadExecutor(new NamedThreadFactory("MsgExecutor"));

	// 用一个队列维护所有的runnable
	public final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
	// 当前正在运行
	public Runnable mActive;

	@Override
	public synchronized void execute(final Runnable r) {
		// A task starts at once only when mActive is null; otherwise it just queues until
		// scheduleNext is called again.
		mTasks.offer(new MsgExecutorTask(this, r));
		if (mActive == null) {
			scheduleNext();
		}
	}

	public synchronized void scheduleNext() {
		if ((mActive = mTasks.poll()) != null) {
			THREAD_POOL_EXECUTOR.execute(mActive);
		}
	}
}
