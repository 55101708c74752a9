/*
 * Runs submitted tasks one after another on a single shared background thread.
 */
package com.app.letter.Presenter.util;

import app.common.thread.NamedThreadFactory;

import app.letter.presenter.util.task.SerialTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MsgExecutor implements Executor {
    /**
     * Static, so every MsgExecutor instance feeds the same single thread.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = Executors.newSingleThreadExecutor(new NamedThreadFactory("MsgExecutor"));

    public final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
    public Runnable mActive;

    /**
     * Wraps each task in a SerialTask that is given this executor, and starts it only when no task
     * is active. Otherwise the task waits in mTasks until scheduleNext runs again.
     */
    @Override
    public synchronized void execute(final Runnable r) {
        mTasks.offer(new SerialTask(this, r));
        if (mActive == null) {
            scheduleNext();
        }
    }

    /**
     * Moves the next queued task into mActive. An empty queue sets mActive to null, so the next
     * execute starts at once. Both methods lock this, which guards the queue and mActive.
     */
    public synchronized void scheduleNext() {
        if ((mActive = mTasks.poll()) != null) {
            THREAD_POOL_EXECUTOR.execute(mActive);
        }
    }
}
