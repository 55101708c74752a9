package ui.tasks.delayed;

import android.app.Activity;

/**
 * Finishes the screen once the keyboard hide it waited for has been requested.
 */
public class DelayedFinishTask implements Runnable {
    private final Activity activity;

    public DelayedFinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
