package core.live.room.callback;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

/**
 * The bonus task page's close: the room is live to the chat layer again and paging to another
 * room is allowed, as in the newest player.
 */
public class BonusUserCallback implements BonusReceiveTaskDialog.DismissCallback {
    public final CMVideoPlayerFragment fragment;

    public BonusUserCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.setLiveState(true);
        fragment.setIsCanScroll(true);
    }
}
