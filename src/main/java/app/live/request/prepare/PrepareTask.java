package app.live.request.prepare;

/**
 * A step the prepare screen runs before a live starts; the screen calls it off when it closes,
 * after which the step does nothing.
 */
public class PrepareTask implements Runnable {

    public final Runnable work;
    public volatile boolean cancelled;

    public PrepareTask(Runnable work) {
        this.work = work;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (!cancelled && work != null) {
            work.run();
        }
    }
}
