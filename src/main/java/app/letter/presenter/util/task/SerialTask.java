package app.letter.presenter.util.task;

import com.app.letter.Presenter.util.MsgExecutor;

/** One task of a {@link MsgExecutor}: runs it, then hands the executor its next task. */
public class SerialTask implements Runnable {
    public final MsgExecutor executor;
    public final Runnable task;

    public SerialTask(MsgExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
