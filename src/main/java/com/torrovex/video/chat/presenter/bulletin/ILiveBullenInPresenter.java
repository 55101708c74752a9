/*
 * Contract for the broadcast banner. Messages are handled or shown directly, queued re-shows can
 * be cleared, and destroy is bound to the lifecycle ON_DESTROY event.
 */
package com.torrovex.video.chat.presenter.bulletin;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.lvvideo.chat.msgcontent.BulletinMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;

/**
 *大喇叭
 */
public interface ILiveBullenInPresenter extends IViewPresenter {

    /**
     * 处理大喇叭消息
     */
    void handleBulletin(BulletinMsgContent msg);

    /**
     *清除待执行的大喇叭展示任务
     */
    void clear();

    void showBulletin(String content, String imgUrl, boolean isShop);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

}
