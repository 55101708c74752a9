package live.video.player.support;

import android.app.Activity;

import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.user.VideoListDownloadWrapper;

/**
 * The live list the page was opened from, as the refresh presenter reads it: its key and its
 * downloader come from the player activity; another host activity gives none.
 */
public class LiveRefreshCallback implements LiveRefreshPresenter.ILiveListener {
    public final LVVideoPlayerFragment fragment;

    public LiveRefreshCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getListKey() {
        Activity activity = fragment.getActivity();
        return activity instanceof CMVideoPlayerActivity ? ((CMVideoPlayerActivity) activity).getVideoFrom() : "";
    }

    @Override
    public VideoListDownloadWrapper getDownloadWrapper() {
        Activity activity = fragment.getActivity();
        return activity instanceof CMVideoPlayerActivity ? ((CMVideoPlayerActivity) activity).getDownloadWrapper() : null;
    }
}
