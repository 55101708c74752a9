/*
 * Runs background work either on one shared pool or on a fresh named thread per call. runOnPool
 * and getExecutor route work to the static executor, whose threads come from a NamedThreadFactory
 * with the bgp prefix. The startNamedThread methods instead build and start a PriorityThread
 * outside any pool. Null runnables are dropped before they reach either path.
 */
package app.common.thread;

import androidx.annotation.NonNull;

import app.live.config.PriorityThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    /**
     * Core and maximum sizes are both 4 over an unbounded queue, so at most four tasks run at once
     * and later ones wait; the 60-second keep-alive only applies to threads above the core size.
     */
    public static ExecutorService executor = new ThreadPool(4, 4, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        int threadCount = Runtime.getRuntime().availableProcessors();
        if(threadCount < 2){
            threadCount = 2;
        }
        // Clamps the count to the range 2 to 4: one processor gives 2, eight give 4.
        threadCount = Math.min(threadCount, 4);
        // a second pool is built here but not kept
        new ThreadPool(threadCount, threadCount, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }


    //规避线程池中的线程
    public static void startNamedThread(final Runnable cmd, @NonNull final String name) {
        int priority = 10;
        startNamedThreadWithPriority(cmd, name, priority);
    }

    //规避线程池中的线程
    public static void startNamedThreadWithPriority(final Runnable cmd, @NonNull final String name, int priority) {
        if(cmd != null) {
            PriorityThread t = new PriorityThread(cmd, name);
            t.withPriority(priority);
            t.start();
        }
    }

    /**
     * The null check matters because ThreadPoolExecutor.execute throws NullPointerException on a
     * null task.
     */
    public static void runOnPool(Runnable runnable ) {
        if(runnable != null) {
            executor.execute(runnable);
        }
    }

    public static Executor getExecutor() {
        return executor;
    }


    public static class ThreadPool extends ThreadPoolExecutor {

        public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                          BlockingQueue<Runnable> runnableTaskQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, runnableTaskQueue, new NamedThreadFactory("bgp"));
            // a map is built here but not kept
            new ConcurrentHashMap<>();
        }


        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }

        @Override
        public void execute(Runnable command) {
            super.execute(command);

        }

    }


}
