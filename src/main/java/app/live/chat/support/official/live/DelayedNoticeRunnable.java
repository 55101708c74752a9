package app.live.chat.support.official.live;

import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;

/**
 * The official show's notice again, 20 s later: the time left drops by those 20 s, the view shows
 * the notice, and the next repeat is asked for (postDelayedNotice stops once 20 s or less remain).
 */
public class DelayedNoticeRunnable implements Runnable {
    public final OfficialChannelPresenter presenter;
    public final String notice;

    public DelayedNoticeRunnable(OfficialChannelPresenter presenter, String notice) {
        this.presenter = presenter;
        this.notice = notice;
    }

    @Override
    public void run() {
        OfficialChannelPresenter.accessSetReadyTime(presenter, OfficialChannelPresenter.accessReadyTime(presenter) - 20);
        OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
        if (view != null) {
            view.onOfficialNotification(notice, false);
        }
        OfficialChannelPresenter.accessPostDelayedNotice(presenter, notice);
    }
}
