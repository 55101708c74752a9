/*
 * Contract for the audience presenter. On top of IViewPresenter, it switches the audience icon
 * between its general and VIP forms, with destroy bound to ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.audience;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveAudiencePresenter extends IViewPresenter {

    /**
     * 设置观众图标
     *
     * @param usertype 为需要显示的列表类型：0:general，1:vips
     */
    void setIcon(int usertype);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
