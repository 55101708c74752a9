/*
 * Declares the view and presenter interfaces for the official channel screen. The Presenter is
 * typed on View through BasePresenter, and View is typed on Presenter through BaseView.
 * OfficialChannelPresenter drives these View callbacks from its message handlers and timers.
 */
package com.torrovex.lvvideo.chat.official.live;

import com.app.live.activity.VideoDataInfo;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.lvvideo.chat.util.BasePresenter;

public interface OfficialChannelContract {

    /**
     * 作为View 接口的顶层父类，不做任何操作
     *
     * @param <T>
     */
    interface BaseView<T> {
    }

    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView<Presenter> {

        //被选中成为官方直播，展示弹窗提示
        void onBeOfficialLive(String programme_id, String programme_name);

        //官方直播展示即将结束，提示关注
        void onOfficialLiveAmostEnd(String broadcast_id);

        //展示距离下期直播还有几分钟
        void noShow3MiniteToast(String broadcast_id, long time);

        //延迟直播提示弹窗
        void onOfficialShowDelayDialog(int delayLength);

        //离官方直播开始的不同阶段可能会有不同的提示语
        void onOfficialNotification(String msg, boolean clickFollow);

        void OnNextVideo(VideoDataInfo videoDataInfo);

        /**
         * isUpdate is false when the presenter shows its placeholder list of eight empty entries
         * before the channel list request returns.
         */
        void showOfficialChannelPopWindow(OfficialChannelListInfo info, boolean isUpdate);

        void updateOfficialFollowState(OfficialChannelListInfo channelToFollow);
    }
}
