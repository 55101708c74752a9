package live.video.player.callbacks;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * The chest task page's close: the room is live to the chat layer again and paging to another
 * room is allowed, as in the newest player.
 */
public class ChestResultDialogCallback implements BonusReceiveTaskDialog.IChestResultDialogInterface {
    public final LVVideoPlayerFragment fragment;

    public ChestResultDialogCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.setLiveState(true);
        fragment.setIsCanScroll(true);
    }
}
