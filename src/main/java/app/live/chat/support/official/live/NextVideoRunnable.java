package app.live.chat.support.official.live;

import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;

/**
 * Four seconds before the next programme takes over, the host's view is told that its official
 * live is almost over (the prompt to follow the next broadcaster).
 */
public class NextVideoRunnable implements Runnable {
    public final OfficialChannelPresenter presenter;
    public final String vid;

    public NextVideoRunnable(OfficialChannelPresenter presenter, String vid) {
        this.presenter = presenter;
        this.vid = vid;
    }

    @Override
    public void run() {
        OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
        if (view != null) {
            view.onOfficialLiveAmostEnd(vid);
        }
    }
}
