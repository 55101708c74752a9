package app.anchor.page.callbacks;

import com.app.user.BaseAnchorAct;
import com.app.util.MonitorManager;

/**
 * Registered (MonitorManager.TYPE_WATCH_VIDEO_START) while a profile opened from a video is
 * showing: once another video starts playing, closing the page no longer reopens the video it
 * came from.
 */
public class AnchorMonitor implements MonitorManager.IMonitor {
    private final BaseAnchorAct act;

    public AnchorMonitor(BaseAnchorAct act) {
        this.act = act;
    }

    @Override
    public int monitorNotify(int msg, Object sender, Object data) {
        if (msg == MonitorManager.TYPE_WATCH_VIDEO_START) {
            act.shouldReturnToVideo = false;
        }
        return 0;
    }
}
