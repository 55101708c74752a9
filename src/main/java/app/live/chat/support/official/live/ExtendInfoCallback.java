package app.live.chat.support.official.live;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;

/**
 * The official channel's extend-info answer: the message keeps nothing of the page's data (its
 * result is empty), so the answer is not used.
 */
public class ExtendInfoCallback implements AsyncActionCallback {
    public final OfficialChannelPresenter presenter;

    public ExtendInfoCallback(OfficialChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int result, Object userData) {
    }
}
