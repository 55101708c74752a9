package video.player.fragment.callbacks;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.view.ScrollFrameLayout;

/**
 * The room's swipe between videos: while a swipe runs the danmaku, keyboard, frame gifts and
 * guide go away; when it ends on this room (visible) the danmaku comes back, when it leaves the
 * frame gifts stop and the leave (action 14) is reported.
 */
public class PlayerScrollListener implements ScrollFrameLayout.ViewScrollListener {
    public final LVVideoPlayerFragment fragment;

    public PlayerScrollListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
        fragment.setLiveState(false);
        if (fragment.chatFragment != null) {
            fragment.chatFragment.setDanmakuVisible(false);
            fragment.chatFragment.hideKeyboard();
            fragment.chatFragment.stopFrameGift();
            fragment.chatFragment.stopGuide();
        }
    }

    @Override
    public void onScrollEnd(boolean visible) {
        fragment.setLiveState(visible);
        if (fragment.chatFragment != null) {
            fragment.chatFragment.setDanmakuVisible(visible);
            if (!visible) {
                fragment.chatFragment.stopFrameGift();
                fragment.chatFragment.report_kewl_video_action(14);
            }
        }
    }
}
