package dialog.checkin.result.callback;

import com.app.user.task.CheckInResultManager;

/**
 * Tries to show the check-in result again once another dialog may have freed the lock.
 */
public class CheckInResultRetryRunnable implements Runnable {
    private final CheckInResultManager manager;

    public CheckInResultRetryRunnable(CheckInResultManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.showDialog();
    }
}
