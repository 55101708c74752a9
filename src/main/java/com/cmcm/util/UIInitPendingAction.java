/*
 * Defers tasks until initialization has been signalled. Every post goes through the handler, and
 * on the handler's thread the task runs directly if initialized is set or is otherwise stored in
 * pendingRunnables. setInitialized reposts the stored tasks to the handler and empties the list.
 */
package com.cmcm.util;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 延迟任务
 */
public class UIInitPendingAction {
	public List<Runnable> pendingRunnables = new ArrayList<Runnable>();

	public boolean initialized = false;
	public Handler mBaseHandler;

	public UIInitPendingAction(Handler baseHandler) {
		mBaseHandler = baseHandler;
	}

	public void clear() {
		// Drops stored tasks that have not yet been flushed; tasks already posted to the handler
		// are unaffected.
		pendingRunnables.clear();
	}

	public void post(Runnable runnable) {
		postToHandler(runnable);
	}

	public final void postToHandler(final Runnable runnable) {
		mBaseHandler.post(new Runnable() {
			@Override
			public void run() {
				// keep the task until setInitialized() flushes the pending list
				if (initialized) {
					runnable.run();
				} else {
					pendingRunnables.add(runnable);
				}
			}
		});
	}

	/**
	 * Stored tasks are reposted unwrapped, so they run on the handler even if initialized has
	 * since become false. Posting rather than running inline keeps them behind messages already
	 * queued.
	 */
	public final void executeAll() {
		Log.d("devtrace", "======add executeAll mPendingRunnable.size() "
				+ pendingRunnables.size());
		for (int i = 0; i < pendingRunnables.size(); i++) {
			mBaseHandler.post(pendingRunnables.get(i));
		}
		pendingRunnables.clear();
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
		// Flushing happens for both true and false, so setInitialized(false) also releases every
		// stored task.
		executeAll();
	}

}
