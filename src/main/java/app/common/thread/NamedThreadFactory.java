/*
 * Creates pool threads named prefix-pN-t-M. N counts factories across the process and M counts
 * threads within one factory, both starting at 1. Each thread is a PriorityThread in the security
 * manager's thread group, or else the creating thread's group, and is forced to be non-daemon with
 * normal priority.
 */
package app.common.thread;

import app.live.config.PriorityThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    public final ThreadGroup group;
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String nameShort) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null)? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // With the prefix bgp, the first factory's second thread is named bgp-p1-t-2.
        namePrefix = nameShort + "-p" +
                poolNumber.getAndIncrement() + "-t-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new PriorityThread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);

        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
