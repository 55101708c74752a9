package common.live.room.actions;

import com.app.live.activity.CMVideoPlayerFragment;
import com.torrovex.lvvideo.chat.ChestManager;

/**
 * CMVideoPlayerFragment: a chest's "more" action opens the bonus task page of that chest with its link (as the
 * broadcaster's screen does).
 */
public class MoreActionListener implements ChestManager.OnMoreActionListener {
    public final CMVideoPlayerFragment fragment;

    public MoreActionListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreAction(String bonusId, String link) {
        fragment.showBonusUserFragment(link, bonusId);
    }
}
