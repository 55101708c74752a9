package app.live.config;

import android.os.HandlerThread;
import android.os.Process;

/** A HandlerThread with a name, at background priority unless one is given. */
public class NamedHandlerThread extends HandlerThread {

    public NamedHandlerThread(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
