/*
 * Runnable ordered by an integer priority for priority queues.
 */
package app.download;

import androidx.annotation.NonNull;

public abstract class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {

    public int priority = 0;

    public PrioritizedTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(@NonNull PrioritizedTask another) {
        // Reversed order: higher priority compares smaller, so 3 runs before 1.
        return (priority == another.priority) ? 0 : (priority < another.priority) ? 1 : -1;
    }
}
