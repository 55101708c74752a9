/*
 * Presenter contract for showing a tip when a first-gift user message arrives; destroy is bound to
 * the owning lifecycle's ON_DESTROY event through the annotation.
 */
package com.torrovex.video.chat.presenter.notifytip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.lvvideo.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveNotifyTipPresenter extends IViewPresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void showFirstGiftTip(FirstGiftUserMsgContent firstGiftUserMsgContent);
}
