package common.live.room.actions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The player page's main-thread messages, as the newest player handles them: 1 (the anchor's
 * account arrived) and 102 (the chat layer committed) set the title info once both are there;
 * 201 hands a replay's position to the chat layer's media controller, or pauses a replay whose
 * page is in the background; 301 (debug info) has no view on this page.
 */
public class PlayerMessageHandler extends Handler {
    public final CMVideoPlayerFragment fragment;

    public PlayerMessageHandler(CMVideoPlayerFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            if (fragment.mDimissState) {
                return;
            }
            if (fragment.isChatFraFinish) {
                fragment.setTitleInfo();
            }
        } else if (what == 102) {
            fragment.isChatFraFinish = true;
            if (fragment.mDimissState) {
                return;
            }
            fragment.setTitleInfo();
        } else if (what == 201) {
            if (fragment.mVideoInfo == null || fragment.mVideoInfo.isLive()) {
                return;
            }
            if (fragment.chatFragment != null) {
                fragment.chatFragment.updateMediaController(message.arg1, message.arg2);
            } else if (fragment.isActivityAlive() && fragment.isPauseOrStop()) {
                fragment.pauseVideo();
            }
        }
    }
}
