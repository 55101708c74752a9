package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;
import com.app.game.rendabex.message.RendaBexHostRankContent;

/**
 * Shows each host's rank: the entry of uid (this side) on the left flipper, the other host's on
 * the right.
 */
public class HostRankRunnable implements Runnable {
    public final RendaBexUIControl control;
    public final RendaBexHostRankContent rankContent;
    public final String uid;

    public HostRankRunnable(RendaBexUIControl control, RendaBexHostRankContent rankContent, String uid) {
        this.control = control;
        this.rankContent = rankContent;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (rankContent == null || rankContent.hosts == null) {
            return;
        }
        for (RendaBexHostRankContent.Info info : rankContent.hosts) {
            if (info == null || info.uid == null) {
                continue;
            }
            if (info.uid.equalsIgnoreCase(uid)) {
                RendaBexUIControl.runBuildRankFlipper(control, info,
                        RendaBexUIControl.getRankLeftFlipper(control), RendaBexUIControl.getRankLeftLayout(control));
            } else {
                RendaBexUIControl.runBuildRankFlipper(control, info,
                        RendaBexUIControl.getRankRightFlipper(control), RendaBexUIControl.getRankRightLayout(control));
            }
        }
    }
}
