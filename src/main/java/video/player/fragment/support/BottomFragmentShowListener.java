package video.player.fragment.support;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.fragment.DirectionalViewPager;

/**
 * Whether the room pager may show its bottom fragment: only while the page's activity is alive,
 * the chat layer exists and no layer of it is open.
 */
public class BottomFragmentShowListener implements DirectionalViewPager.BottomFragmentShowListener {
    public final LVVideoPlayerFragment fragment;

    public BottomFragmentShowListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldShow() {
        if (!fragment.isActivityAlive() || fragment.chatFragment == null) {
            return false;
        }
        return !fragment.chatFragment.hasNoLayer(false);
    }
}
