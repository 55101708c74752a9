/*
 * Queues HTTP request tasks and grows a set of worker threads to drain them. submit adds a task to
 * the shared mTasks list while holding its monitor and wakes one waiter. It starts a resident or
 * temporary worker when pending tasks outnumber threadCount. takeTask and executeNextTask remove
 * tasks in first-in order and pass each one to its executor. The static accessors give the
 * counter, the running flag and executeNextTask to code that holds only a pool reference.
 */
package com.cmcm.cmhttp;

import android.util.Log;

import core.pool.worker.PoolWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CMHttpThreadPool {

    public final AtomicInteger threadCount = new AtomicInteger(0);
    public final AtomicBoolean mRunning    = new AtomicBoolean(true);
    public int coreThreads = 1;
    public int maxThreads  = 4;

    public final List<Thread> threads = new ArrayList<Thread>();
    public final List<CMHttpThreadTask> mTasks = new ArrayList<CMHttpThreadTask>();

    // Constructors --- BEGIN

    public CMHttpThreadPool(final int coreThreads, final int maxThreads) {
        if (coreThreads < 1) {
            this.coreThreads = 1;
        } else if (coreThreads > 4) {
            this.coreThreads = 4;
        } else {
            this.coreThreads = coreThreads;
        }

        if (maxThreads < this.coreThreads) {
            this.maxThreads = this.coreThreads;
        } else if (maxThreads > 8) {
            this.maxThreads = 8;
        } else {
            this.maxThreads = maxThreads;
        }
    }

    /**
     * Keeps the field defaults of one core thread and at most four threads.
     */
    public CMHttpThreadPool() {
        super();
    }

    // Constructors --- END

    // Static accessors for the pool state.

    public static AtomicInteger threadCountOf(CMHttpThreadPool pool) {
        return pool.threadCount;
    }

    public static AtomicBoolean runningOf(CMHttpThreadPool pool) {
        return pool.mRunning;
    }

    public static boolean runNextTask(CMHttpThreadPool pool, boolean forResidentThread) {
        return pool.executeNextTask(forResidentThread);
    }

    public interface CMHttpThreadTaskExecutor {
        public void execute(final CMHttpThreadTask task);
    }

    public static class CMHttpThreadTask {
        public CMHttpRequest  mRequest  = null;
        public CMHttpResponse mResponse = null;
        public CMHttpClient.CMHttpEventListener mEventListener = null;
        public CMHttpThreadTaskExecutor mExecutor = null;
        public CMHttpThreadTask() {
            super();
        }
        public CMHttpThreadTask(final CMHttpRequest request, final CMHttpResponse response, final CMHttpThreadTaskExecutor executor) {
            super();
            this.mRequest  = request;
            this.mResponse = response;
            this.mExecutor = executor;
        }
    }

    /**
     * Returns false only when takeTask found nothing; a task lacking a request or executor is
     * dropped but still counts as handled and returns true.
     */
    public final boolean executeNextTask(boolean forResidentThread) {
        final CMHttpThreadTask task = this.takeTask(forResidentThread);
        if (task == null) {
            return false;
        }
        if (task.mRequest == null || task.mExecutor == null) {
            return true;
        }
        task.mExecutor.execute(task);
        return true;
    }

    /**
     * A non-resident caller gets null at once on an empty queue. A resident caller waits up to one
     * second for submit's notify and gets null if the queue is still empty. The check, wait and
     * removal all run under the mTasks monitor, which wait releases while blocked.
     */
    public final CMHttpThreadTask takeTask(boolean forResidentThread) {
        synchronized (mTasks) {
            if (mTasks.isEmpty()) {
                if (!forResidentThread) {
                    return null;
                }
                try {
                    mTasks.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (mTasks.isEmpty()) {
                    return null;
                }
            }
            try {
                return mTasks.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs a PoolWorker built from this pool, the temporary flag and keepAliveTime on a new named
     * thread; the thread is not added to threads, and the result is true as written.
     */
    public final boolean startThread(final boolean temporary, final int keepAliveTime) {

        final PoolWorker task = new PoolWorker(this, temporary, keepAliveTime);

        final Thread thread = new Thread(task);
        thread.setName(temporary ? "CMHTTP_THREAD_TEMP" : "CMHTTP_THREAD_RESIDENT");
        thread.start();

        Log.d("CMIM_THREAD", "STARTED!");
        return true;
    }

    /**
     * Returns false for a null or invalid request; otherwise the task is queued and the result is
     * true whether or not a thread was started.
     */
    public boolean submit(final CMHttpRequest request, final CMHttpResponse response, final CMHttpThreadTaskExecutor executor) {

        if (request == null || request.isInvalid()) {
            return false;
        }

        final CMHttpThreadTask task = new CMHttpThreadTask(request, response, executor);

        synchronized (mTasks) {
            mTasks.add(task);
            mTasks.notify();
            // After either constructor coreThreads is at least 1, so this starts false unless the
            // public field was changed later.
            boolean temporary = (this.coreThreads <= 0);
            boolean needNewThread = false;
            final int tCount = this.threadCount.get();
            final int tasksCount = mTasks.size();
            // Only when pending tasks count is > current threads count,
            // we need a new thread.
            if (tasksCount > tCount) {
                if (tCount <= 0 || tCount < coreThreads) {
                    needNewThread = true; // Must create a thread.
                } else if (tCount < maxThreads) {
                    temporary = true;
                    needNewThread = true; // May create a thread.
                }
            }
            if (needNewThread) {
                // The count rises before the start, so a concurrent submit, blocked on mTasks
                // until this block ends, already sees the new thread counted.
                this.threadCount.incrementAndGet();
                // Leave thread count changed here --- but make sure need to decrement when any problem happens.
                if (!startThread(temporary, 10000)) {
                    this.threadCount.decrementAndGet(); // Restore count --- start thread failed
                }
            }
            return true;
        }
    }

}
