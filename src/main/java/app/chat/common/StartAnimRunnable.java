/*
 * Starts the diamond flight set held by the listener that scheduled it.
 */
package app.chat.common;

public class StartAnimRunnable implements Runnable {

    public final AnimEndListener parent;


    public StartAnimRunnable(AnimEndListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.set.start();
    }
}
