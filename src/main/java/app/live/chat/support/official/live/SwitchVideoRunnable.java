package app.live.chat.support.official.live;

import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;

/**
 * The scheduled switch: the view moves to the video prepareVideo kept, and the ready countdown
 * is cleared so the next ready message is handled again.
 */
public class SwitchVideoRunnable implements Runnable {
    public final OfficialChannelPresenter presenter;

    public SwitchVideoRunnable(OfficialChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        OfficialChannelPresenter.accessSetReadyTime(presenter, 0);
        OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
        if (view != null && OfficialChannelPresenter.accessCurrentVideo(presenter) != null) {
            view.OnNextVideo(OfficialChannelPresenter.accessCurrentVideo(presenter));
        }
    }
}
