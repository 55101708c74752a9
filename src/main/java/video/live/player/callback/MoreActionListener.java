package video.live.player.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import com.torrovex.lvvideo.chat.ChestManager;

/**
 * LVVideoPlayerFragment: a chest's "more" action opens the bonus task page of that chest with its link (as the
 * broadcaster's screen does).
 */
public class MoreActionListener implements ChestManager.OnMoreActionListener {
    public final LVVideoPlayerFragment fragment;

    public MoreActionListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreAction(String bonusId, String link) {
        fragment.showBonusUserFragment(bonusId, link);
    }
}
