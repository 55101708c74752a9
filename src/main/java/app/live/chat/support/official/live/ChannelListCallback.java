package app.live.chat.support.official.live;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;

/**
 * The channel list answer, on the presenter's main-thread handler: the list replaces the
 * presenter's (the placeholder one of a fresh show included) and, when it is to be shown, the
 * popup shows it (isUpdate: refreshing an open popup).
 */
public class ChannelListCallback implements AsyncActionCallback {
    public final OfficialChannelPresenter presenter;
    public final boolean needShow;
    public final boolean isUpdate;

    public ChannelListCallback(OfficialChannelPresenter presenter, boolean needShow, boolean isUpdate) {
        this.presenter = presenter;
        this.needShow = needShow;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        OfficialChannelPresenter.accessHandler(presenter).post(new Runnable() {
            @Override
            public void run() {
                if (result != RESULT_OK || !(userData instanceof OfficialChannelListInfo)) {
                    return;
                }
                OfficialChannelListInfo info = OfficialChannelPresenter.accessSetOfficialListInfo(
                        presenter, (OfficialChannelListInfo) userData);
                OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
                if (view != null && needShow) {
                    view.showOfficialChannelPopWindow(info, isUpdate);
                }
            }
        });
    }
}
