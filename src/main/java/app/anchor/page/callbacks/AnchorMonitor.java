package app.anchor.page.callbacks;

import com.app.user.BaseAnchorAct;
import com.app.util.MonitorManager;

/**
 * Registered (MonitorManager.typeTwo) while a profile opened from a video is showing: an event
 * asks the page to go back to that video, so the page closes and onDestroy reopens the player.
 */
public class AnchorMonitor implements MonitorManager.IMonitor {
    private final BaseAnchorAct act;

    public AnchorMonitor(BaseAnchorAct act) {
        this.act = act;
    }

    @Override
    public int handle(int msg, Object sender, Object data) {
        if (msg != MonitorManager.typeTwo || act.isFinishing()) {
            return 0;
        }
        act.shouldReturnToVideo = true;
        act.finish();
        return 2;
    }
}
