package com.torrovex.video.chat.presenter.topfans;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.msgcontent.TopFansRankMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;

/**
 * Live top fans presenter interface.
 * 直播top fans presenter interface。
 */
public interface ILiveTopFansPresenter extends IViewPresenter {

    /**
     * update top fans rank view.
     * 收到top fans排名。
     *
     * @param msgContent top fans msg 消息
     */
    void updateRank(TopFansRankMsgContent msgContent);

    /**
     * When this presenter is registered as a lifecycle observer, destroy() runs on the owner's
     * ON_DESTROY event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
