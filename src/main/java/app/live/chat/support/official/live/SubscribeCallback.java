package app.live.chat.support.official.live;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelContract;
import com.torrovex.lvvideo.chat.official.live.OfficialChannelPresenter;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.lvvideo.chat.official.live.msg.OfficialChannelSubcribeMessage;

/**
 * The (un)subscribe answer, on the presenter's main-thread handler: the channel list takes the
 * follow state the server answers and the view redraws it; a failed request changes nothing.
 */
public class SubscribeCallback implements AsyncActionCallback {
    public final OfficialChannelPresenter presenter;

    public SubscribeCallback(OfficialChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        OfficialChannelPresenter.accessHandler(presenter).post(new Runnable() {
            @Override
            public void run() {
                OfficialChannelListInfo info = OfficialChannelPresenter.accessOfficialListInfo(presenter);
                if (result != RESULT_OK || !(userData instanceof OfficialChannelSubcribeMessage.Result) || info == null) {
                    return;
                }
                info.setFollow(((OfficialChannelSubcribeMessage.Result) userData).follow);
                OfficialChannelContract.View view = OfficialChannelPresenter.accessView(presenter);
                if (view != null) {
                    view.updateOfficialFollowState(info);
                }
            }
        });
    }
}
