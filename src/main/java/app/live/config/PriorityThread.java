package app.live.config;

import android.os.Process;

/**
 * A thread that sets its Linux priority (android.os.Process.THREAD_PRIORITY_*) when it starts
 * running; background priority unless withPriority says otherwise.
 */
public class PriorityThread extends Thread {

    private volatile int mPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    public PriorityThread withPriority(int priority) {
        mPriority = priority;
        return this;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(mPriority);
        } catch (Exception e) {
            // keep the thread's current priority
        }
        super.run();
    }
}
