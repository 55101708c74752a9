package app.live.chat.support.official.live;

import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;

/**
 * The host's time is up: the view shows that the stream became the official live of the
 * programme, and the ready countdown is cleared so a later ready message is handled again.
 */
public class HostSwitchRunnable implements Runnable {
    public final OfficialChannelPresenter presenter;
    public final String programmeId;
    public final String programmeName;

    public HostSwitchRunnable(OfficialChannelPresenter presenter, String programmeId, String programmeName) {
        this.presenter = presenter;
        this.programmeId = programmeId;
        this.programmeName = programmeName;
    }

    @Override
    public void run() {
        OfficialChannelPresenter.accessSetReadyTime(presenter, 0);
        OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
        if (view != null) {
            view.onBeOfficialLive(programmeId, programmeName);
        }
    }
}
