/*
 * Gives runnable download jobs an int priority and a natural ordering on it, so they can sit in a
 * priority queue; equal priorities tie, with no further ordering.
 */
package com.cm.common.download;

import androidx.annotation.NonNull;

public abstract class DownloadRunnable implements Runnable ,Comparable<DownloadRunnable> {

    public int priority = 0;

    public DownloadRunnable(int priority) {
        this.priority = priority;
    }

    // Higher priority sorts first in the queue
    @Override
    public int compareTo(@NonNull DownloadRunnable other) {
        // Example: this 3 against other 1 gives -1, so 3 sorts before 1.
        if (this.priority == other.priority) {
            return 0;
        } else
            return (this.priority < other.priority) ? 1 : -1;
    }
}
