package common.live.room.task;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.activity.fragment.DirectionalViewPager;

/**
 * Whether the room pager may show its bottom fragment: only while the page's activity is alive,
 * the chat layer exists and no layer of it is open.
 */
public class BottomFragmentShowListener implements DirectionalViewPager.BottomFragmentShowListener {
    public final CMVideoPlayerFragment fragment;

    public BottomFragmentShowListener(CMVideoPlayerFragment fragment) {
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
